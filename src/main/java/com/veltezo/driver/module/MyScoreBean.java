/*
 * Holds the driver's order counts for today, yesterday, this month and all time; the only
 * constructor takes all four counts.
 */
package com.veltezo.driver.module;

public class MyScoreBean {
    public MyScoreBean(int todayOrderNum, int yesterdayOrderNum, int monthOrderNum, int historyOrderNum) {
        this.todayOrderNum = todayOrderNum;
        this.yesterdayOrderNum = yesterdayOrderNum;
        this.monthOrderNum = monthOrderNum;
        this.historyOrderNum = historyOrderNum;
    }

    public int todayOrderNum;
    public int yesterdayOrderNum;
    public int monthOrderNum;
    public int historyOrderNum;
}
