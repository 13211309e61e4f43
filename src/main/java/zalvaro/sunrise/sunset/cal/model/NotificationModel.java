/*
 * Mutable record for one scheduled notification: an integer type, a date and a time kept as plain
 * strings, a request code and an on/off switch state. Values are stored exactly as passed, with no
 * parsing or validation.
 */
package zalvaro.sunrise.sunset.cal.model;

public class NotificationModel {


    public NotificationModel(int notificationType, String date, String time, int reqCode, boolean isSwitchOn) {
        this.time = time;
        this.date = date;
        this.notificationType = notificationType;
        this.reqCode = reqCode;
        this.isSwitchOn = isSwitchOn;
    }

    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly without the accessors.
     */
    String time;
    String date;
    int notificationType;

    public String getDate() {
        return date;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public int getReqCode() {
        return reqCode;
    }

    public String getTime() {
        return time;
    }

    public boolean isSwitchOn() {
        return isSwitchOn;
    }

    int reqCode;
    boolean isSwitchOn;

    public void setDate(String date) {
        this.date = date;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public void setReqCode(int reqCode) {
        this.reqCode = reqCode;
    }

    public void setSwitchOn(boolean switchOn) {
        isSwitchOn = switchOn;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
