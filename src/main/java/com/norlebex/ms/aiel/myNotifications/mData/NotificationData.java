package com.norlebex.ms.aiel.myNotifications.mData;

/**
 * One notice of the notice board.
 */
public class NotificationData {
    private final String id, type, message, date, time, from_user;
    /**
     * True once the notice's picture is known to be saved on the device.
     */
    public boolean isImgTrue;

    public NotificationData(String id, String type, String message, String date, String time, String from_user) {
        this.id = id;
        this.type = type;
        this.message = message;
        this.date = date;
        this.time = time;
        this.from_user = from_user;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getFrom_user() {
        return from_user;
    }
}
