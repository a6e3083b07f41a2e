/*
 * An immutable value that holds one course's slot, times and labels. Every field is set once in
 * the constructor and is only read through getters.
 */
package com.belsario.newzjgs.utils.course;

/**
 * One course in the timetable: it fills lessons startNum to endNum on the given weekday
 * (1 = Monday … 7 = Sunday).
 */
public class TimeTableModel {
    private int id;
    /**
     * startNum and endNum are 1-based and inclusive. TimeTableView covers rows startNum-1 through
     * endNum-1, so 3 and 4 fill the third and fourth rows. The view skips a course whose startNum
     * is below 1 or whose endNum is below startNum.
     */
    private int startNum;
    private int endNum;
    /**
     * Nothing here checks the range. TimeTableView skips values outside 1..7 instead of rejecting
     * them.
     */
    private int week;
    private String startTime;
    private String endTime;
    private String name;
    private String teacher;
    private String classroom;
    private String weekNum;

    public TimeTableModel(int id, int startNum, int endNum, int week, String startTime, String endTime,
                          String name, String teacher, String classroom, String weekNum) {
        this.id = id;
        this.startNum = startNum;
        this.endNum = endNum;
        this.week = week;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.teacher = teacher;
        this.classroom = classroom;
        this.weekNum = weekNum;
    }

    public int getId() {
        return id;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public int getWeek() {
        return week;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getWeekNum() {
        return weekNum;
    }
}
