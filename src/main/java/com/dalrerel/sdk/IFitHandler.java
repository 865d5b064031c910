/*
 * Fit-related commands that BongManager inherits. Each method returns nothing and reports back
 * through its callback. Actions that only succeed or fail use ResultCallback. Calls that yield a
 * value use OneResultCallback, typed as an Integer, a list of Integer, or a list of BongFit for
 * readFitHistoryData. Most calls take an account or user id as their first argument.
 */
package com.dalrerel.sdk;

import cn.dalrerel.sdk.model.BongFit;

import com.dalrerel.sdk.command.OneResultCallback;

import java.util.List;

public interface IFitHandler {
    void syncBongFitTime(ResultCallback resultCallback);

    void getFactoryFlag(OneResultCallback<Integer> resultCallback);

    void updateFitUser(int id, int sex, float height, OneResultCallback<Integer> resultCallback);

    void addFitUser(int id, int age, int sex, int height, int weight, float stride, OneResultCallback<Integer> resultCallback);

    void setCurrentAccount(int accountId, OneResultCallback<Integer> resultCallback);

    void deleteFitUser(int deleteId, int nextId, OneResultCallback<Integer> resultCallback);

    void deleteFitAllUser(int accountId, OneResultCallback<Integer> resultCallback);

    void readFitAllUser(int accountId, OneResultCallback<List<Integer>> resultCallback);

    void readFitHistoryData(int accountId, long startTime, long endTime, OneResultCallback<List<BongFit>> resultCallback);

    void ignoreThisFitRecord(ResultCallback resultCallback);

    void setTemporaryFitUser(int id, int sex, int age, int height, int weight, OneResultCallback<Integer> resultCallback);

    void recoveryFit(ResultCallback resultCallback);
}
