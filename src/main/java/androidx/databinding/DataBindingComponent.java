package androidx.databinding;

/**
 * The app's binding-adapter component, the interface the data-binding compiler writes into every
 * app. The app has no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
