package com.dalrerel.sdk;

import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.IntervalSum;
import cn.dalrerel.sdk.model.SportType;
import cn.dalrerel.sdk.model.Sum;

import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.command.HeartCallback;
import com.dalrerel.sdk.command.VersionCallback;
import com.dalrerel.sdk.util.AlarmSettings;
import com.dalrerel.sdk.util.INotifyHandler;

import java.util.List;

/**
 * bong设备的控制类，包含所有、同步、电池、心率。
 */
public interface BongManager extends IFitHandler, INotifyHandler {


    /**
     * 同步某天的数据
     *
     * @param latestDetailTime 最后一次bluetoothData更新的时间
     * @param callback         回调
     */
    void sync(long latestDetailTime, ResultCallback callback);

    /**
     * 与服务器同步完成后发起自动同步
     *
     * @param progressCallback 进度回调
     */
    void syncAuto(ResultCallback progressCallback);

    /**
     * 获取时间段内的活动数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 活动数据
     */
    List<BongBlock> fetchActivity(long startTime, long endTime);

    /**
     * 获取某天的活动数据
     *
     * @param date 日期
     * @return 活动数据
     */
    List<BongBlock> fetchActivityOneDay(long date);

    /**
     * 获取时间段内的曲线数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 曲线数据
     */
    List<DBCurve> fetchCurve(long startTime, long endTime);

    /**
     * 获取时间段内的心率数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 心率数据
     */
    List<DBHeart> fetchHeart(long startTime, long endTime);

    /**
     * 获取时间段内的汇总
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 汇总
     */
    IntervalSum fetchIntervalSum(long startTime, long endTime);

    /**
     * 获取某天的汇总
     *
     * @param date 日期
     * @return 汇总
     */
    Sum fetchSum(long date);

    /**
     * 根据活动数据计算汇总
     *
     * @param blocks 活动数据
     * @return 汇总
     */
    Sum fetchSum(List<BongBlock> blocks);

    /**
     * 读取电池电量
     *
     * @param callback 回调
     */
    void readBattery(BatteryCallback callback);

    /**
     * 读取心率
     *
     * @param type     类型
     * @param callback 回调
     */
    void readHeartValue(int type, HeartCallback callback);

    /**
     * 读取版本
     *
     * @param callback 回调
     */
    void readVersion(VersionCallback callback);

    /**
     * 设置运动计划的基本goal
     *
     * @param step     步数
     * @param calories 卡路里
     * @param callback 回调
     */
    void setBong3CalPlateGoal(int step, int calories, ResultCallback callback);

    /**
     * 发送性别、年龄、身高、体重信息
     *
     * @param gender    性别 男/女 1/0
     * @param age       年龄, 落入范围：10-120
     * @param height    身高 单位:cm
     * @param weight    体重 单位:kg
     * @param onSuccess onFailure后的回调动作
     */
    void setUserInfo(Gender gender, int age, float height, int weight, ResultCallback onSuccess);


    /**
     * 同步bong时间
     */
    void syncBongTime(ResultCallback callback);


    /**
     * 发送温度、天气，天气{0 | 下雨；1 | 雨夹雪；2 | 下雪；3 | 晴转... 9 | 超大}
     *
     * @param date          这个天气的日期
     * @param high          高温
     * @param low           低温
     * @param weatherStatus 天气
     * @param callback      回调
     */
    void sendWeatherInfo(long date, int high, int low, int weatherStatus, ResultCallback callback);

    /**
     * 指定是否设置为抬腕亮屏
     *
     * @param flag     flag
     * @param callback 结果回调
     */
    void setRaiseToWake(boolean flag, ResultCallback callback);

    /**
     * 给手环换皮肤
     *
     * @param index    皮肤的index， 从0开始
     * @param callback 回调
     */
    void setBongPlate(int index, ResultCallback callback);

    /**
     * 只能bong 4 设置屏幕样式
     *
     * @param isUserCustom 是否使用自定义图片
     * @param brightness   亮度
     * @param style        样式
     * @param orientation  方向是否倒置
     * @param callback     回调
     */
    void setScreenStyle(boolean isUserCustom, boolean brightness, boolean style, boolean orientation, ResultCallback callback);

    /**
     * 设置屏幕显示
     *
     * @param time        时间 ： 时间, 日期, 周
     * @param sport       步数 : 日常 步数, 周, 走路公里, 看到10000, 卡路里, 只用到3个  约定：0，日常；1，步数和卡路里；2，行走/跑步公里数
     * @param message     短信 : 收到短信, 未读短信,短信昵称 , 电话来电, 未接来电,来电昵称, 消息来电提醒
     * @param battery     电量百分比
     * @param showSummery 是否要显示summery
     * @param callback    回调
     */
    void setScreenContent(boolean time, boolean sport, boolean message, boolean battery, boolean showSummery, ResultCallback callback);

    /**
     * 设置bong4的屏幕显示
     *
     * @param time     时间 ： 时间, 日期, 周
     * @param sport    步数 : 日常 步数, 周, 走路公里, 看到10000, 卡路里, 只用到3个  约定：0，日常；1，步数和卡路里；2，行走/跑步公里数
     * @param message  短信 : 收到短信, 未读短信,短信昵称 , 电话来电, 未接来电,来电昵称, 消息来电提醒
     * @param callback 回调
     */
    void setBong4ScreenContent(boolean time, boolean sport, boolean message, ResultCallback callback);

    /**
     * 更新手环主界面的数据
     *
     * @param dayStep          日常 - 步数
     * @param dayCalories      日常 - 热量
     * @param dayWalkDistance  日常- 走路距离
     * @param callback         回调
     */
    void syncSummeryToDevice(int dayStep,
                             int dayCalories,
                             int dayWalkDistance,
                             ResultCallback callback);

    /**
     * 设置消息提醒，是否：来电提醒, 短信提醒, 微信提醒, 其他消息提醒, 准备看主题
     *
     * @param incomingCall 是否：来电提醒
     * @param sms          是否：短信提醒
     * @param wechat       是否：微信提醒
     * @param otherMessage 是否：其他消息提醒
     * @param callback     回调
     */
    void setMessageNotifyEnable(boolean incomingCall, boolean sms, boolean wechat, boolean otherMessage, ResultCallback callback);

    /**
     * 设置闹钟列表 首次传输采用overwrite，每次8个;发送完毕
     *
     * @param alarms   闹钟列表，一次最多传输8个
     * @param callback 回调
     */
    void setAlarms(List<AlarmSettings> alarms, ResultCallback callback);

    /**
     * 设置免打扰
     *
     * @param disturb            是否免打扰
     * @param beginHour          开始时间小时
     * @param beginMinute        开始时间分钟
     * @param endHour            结束时间小时
     * @param endMinute          结束分钟
     * @param resultCallbackProm 回调
     */
    void setNotDisturb(boolean disturb, int beginHour, int beginMinute, int endHour, int endMinute, ResultCallback resultCallbackProm);


    /**
     * 设置久坐提醒
     *
     * @param enable             是否使用
     * @param repeat             每天重复的周期
     * @param startHour          开始小时
     * @param startMinute        开始分钟
     * @param endHour            结束小时
     * @param endMinute          结束分钟
     * @param resultCallbackProm 回调
     */
    void setSitReminder(boolean enable, Iterable<? extends Boolean> repeat, int startHour, int startMinute, int endHour, int endMinute, ResultCallback resultCallbackProm);

    /**
     * Short form that only turns the reminder on or off.
     */
    void setSitReminder(boolean enable, ResultCallback resultCallbackProm);

    /**
     * 设置自动测量心率
     *
     * @param autoMeasureHeart autoMeasureHeart
     * @param callback         回调
     */
    void setAutoMeasureHeart(boolean autoMeasureHeart, ResultCallback callback);

    /**
     * 手环设置震动
     *
     * @param callback 回调
     */
    void vibrateBong(ResultCallback callback);

    /**
     * 显示'绑定成功'
     *
     * @param callback 'bong'结束后的回调函数
     */
    void showBindSuccess(ResultCallback callback);

    /**
     * 给手环发送一个响铃提示, 通过显示一个屏幕绑定开启的序列图
     *
     * @param callback 回调
     */
    void showBindStart(ResultCallback callback);

    /**
     * 开启运动模式
     *
     * @param callback 回调
     */
    void setStartSportModel(ResultCallback callback);

    /**
     * 开启运动模式
     * 新APP连接Finder、Bong1、Bong2默认调用这个
     *
     * @param sportType 运动类型
     * @param callback  callback
     */
    void setStartSportModel(SportType sportType, int goalType, ResultCallback callback);


    /**
     * 发送关闭运动模式
     *
     * @param callback 回调
     */
    void setStopSportModel(ResultCallback callback);

    /**
     * 发送关闭运动模式
     * 新APP连接Finder、Bong1、Bong2默认调用这个
     *
     * @param callback 回调
     */
    void setStopSportModel(SportType sportType, int goalType, ResultCallback callback);

    /**
     * 发送运动模式状态
     *
     * @param sportType sportType
     * @param acc       acc
     * @param calorie   calorie
     * @param callback  callback
     */
    void sendSportModelStatus(SportType sportType, int acc, int calorie, ResultCallback callback);

    /**
     * bong3发送状态
     *
     * @param sportType sportType
     * @param gpsStatus gpsStatus
     * @param acc       acc
     * @param calorie   calorie
     * @param callback  callback
     */
    void sendSportModelStatus(SportType sportType, int gpsStatus, int acc, int calorie, ResultCallback callback);

    /**
     * 为某些运动类型补录运动数据
     *
     * @param sportType sportType
     * @param startHour 起始小时
     * @param endHour   结束小时
     * @param callback  结果回调
     */
    void addSportType(SportType sportType, long startHour, long endHour, ResultCallback callback);

    /**
     * 告诉DeviceManager和Device重启。 只能在catch一些错误的时候调用
     *
     * @param callback 回调
     */
    void restartBong(ResultCallback callback);

    /**
     * DeviceManager和Device恢复成和服务器同步后的状态。 这个方法把和 服务器同步也加上了，重新同步服务器中的数据
     *
     * @param callback 回调
     */
    void recovery(ResultCallback callback);


}
