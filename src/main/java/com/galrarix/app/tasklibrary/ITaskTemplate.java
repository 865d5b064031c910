/*
 * Holds shared task-template constants, including the intent extra key that carries serialized
 * task data.
 */
package com.galrarix.app.tasklibrary;

/**
 * 任务模板的接口
 */
public interface ITaskTemplate {
	/**
	 * 模板类型最小
	 */
	int TEMPLATE_FRIST_MIN = 1000;
	/**
	 * 模板类型最大
	 */
	int TEMPLATE_FRIST_MAX = 1007;
	int TEMPLATE_STEP = 1000;
	
	String Key_Task_data ="task_data";
}
