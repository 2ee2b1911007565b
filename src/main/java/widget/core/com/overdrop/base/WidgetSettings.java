/*
 * Part-based surface whose appearance is switched by a numeric variant id.
 */
package widget.core.com.overdrop.base;

public interface WidgetSettings extends WidgetParts {

    public void setVariant(int variantId);

}
