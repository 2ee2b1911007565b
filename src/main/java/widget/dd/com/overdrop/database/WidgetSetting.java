/*
 * Holds an id paired with a string value. newEmpty creates one with id 0 and a null value, for the
 * setters to fill in later.
 */
package widget.dd.com.overdrop.database;

class WidgetSetting {
    private int id;
    private String value;

    private WidgetSetting() {

    }

    WidgetSetting(int id, String value) {
        this.id = id;
        this.value = value;
    }

    static WidgetSetting newEmpty() {
        return new WidgetSetting();
    }

    void setId(int id) {
        this.id = id;
    }

    void setValue(String value) {
        this.value = value;
    }

    int getId() {
        return id;
    }

    String getValue() {
        return this.value;
    }
}
