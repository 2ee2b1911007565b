/*
 * Adds nothing; inherits all MainWidget provider behaviour under its own class.
 */
package widget.dd.com.overdrop.widget.provider;

public final class MainWidget2x2 extends MainWidget {
}
