package android.databinding;

/**
 * What the binding compiler generates for this app: no binding adapters take a component.
 */
public interface DataBindingComponent {
}
