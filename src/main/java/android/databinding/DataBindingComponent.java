package android.databinding;

/**
 * Stands in for the interface the data binding compiler generates. The app has no binding
 * adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
