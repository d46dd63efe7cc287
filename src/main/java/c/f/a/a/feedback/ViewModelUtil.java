/*
 * Builds a ViewModelProvider for an owner with the no-argument NewInstanceFactory, so view models
 * obtained through it, such as UploadLogViewModel, need a public no-argument constructor and live
 * as long as the owner's store.
 */
package c.f.a.a.feedback;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class ViewModelUtil {
    public static final ViewModelProvider.Factory DEFAULT_FACTORY = new ViewModelProvider.NewInstanceFactory();

    public static final ViewModelProvider getViewModelProvider(ViewModelStoreOwner storeOwner) {
        return new ViewModelProvider(storeOwner, DEFAULT_FACTORY);
    }
}
