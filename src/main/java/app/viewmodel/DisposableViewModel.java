/*
 * Collects RxJava subscriptions handed to addDisposable in one CompositeDisposable and disposes
 * them all when the ViewModel is cleared.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableViewModel extends AndroidViewModel {
    
    private final CompositeDisposable disposables;
    
    public DisposableViewModel(Application application) {
        super(application);
        AppMethodBeat.i(63169);
        disposables = new CompositeDisposable();
        AppMethodBeat.o(63169);
    }
    
    public void addDisposable(Disposable disposable) {
        AppMethodBeat.i(63174);
        // Once onCleared has disposed the container, any disposable added later is disposed at
        // once instead of being kept.
        disposables.add(disposable);
        AppMethodBeat.o(63174);
    }
    
    @Override
    protected void onCleared() {
        AppMethodBeat.i(63177);
        super.onCleared();
        disposables.dispose();
        AppMethodBeat.o(63177);
    }
}
