/*
 * Loads the wallet's asset groups and exposes them through LiveData. loadAssetGroups subscribes to
 * WalletRepository.fetchAssetGroups and registers the subscription with DisposableViewModel. It
 * then posts either the list from the response, or null when the request fails or errors.
 */
package app.wallet.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.wallet.ui.mywallet.model.AssetGroupDtoList;
import com.bx.wallet.ui.mywallet.model.WalletAssetGroup;
import com.elralix.net.lift.ResultSubscriber;

import app.viewmodel.DisposableViewModel;

import app.wallet.data.WalletRepository;

import java.util.List;

public class AssetGroupViewModel extends DisposableViewModel {

    /**
     * Holds the latest list, or null after a failure or error, so observers must treat null as the
     * failed-load signal.
     */
    private final MutableLiveData<List<WalletAssetGroup>> assetGroups;

    public AssetGroupViewModel(Application application) {
        super(application);
        AppMethodBeat.i(36569);
        assetGroups = new MutableLiveData<>();
        AppMethodBeat.o(36569);
    }

    public MutableLiveData<List<WalletAssetGroup>> getAssetGroups() {
        return assetGroups;
    }

    public void loadAssetGroups() {
        AppMethodBeat.i(36578);
        addDisposable(WalletRepository.fetchAssetGroups().subscribeWith(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                AppMethodBeat.i(36554);
                handleAssetGroups((AssetGroupDtoList) o);
                AppMethodBeat.o(36554);
            }

            // Runs the base success handling first, then unwraps the inner list from the response
            // model before posting it.
            protected void handleAssetGroups(AssetGroupDtoList assetGroupList) {
                AppMethodBeat.i(36532);
                super.onSuccess(assetGroupList);
                // postValue may be called from any thread; LiveData hands the value to observers
                // on the main thread.
                assetGroups.postValue(assetGroupList.getAssetGroupDtoList());
                AppMethodBeat.o(36532);
            }

            @Override
            protected void onFailure(String code, String message) {
                AppMethodBeat.i(36544);
                super.onFailure(code, message);
                assetGroups.postValue(null);
                AppMethodBeat.o(36544);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(36548);
                super.onError(e);
                assetGroups.postValue(null);
                AppMethodBeat.o(36548);
            }
        }));
        AppMethodBeat.o(36578);
    }
}
