/*
 * Loads the content for a home activity position and routes taps on its banners. loadHomeActivity
 * subscribes to WalletRepository.fetchHomeActivity and posts the model to homeActivity, or null on
 * failure or error. handleBannerClick picks one navigation target through ARouter from the
 * banner's fields.
 */
package app.wallet.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.wallet.repository.model.HomeActivityModel;
import com.bx.wallet.repository.model.LiveBannerBean;
import com.elralix.net.lift.ResultSubscriber;

import app.viewmodel.DisposableViewModel;

import app.wallet.data.WalletRepository;

public class HomeActivityViewModel extends DisposableViewModel {

    /**
     * Null after a failed load, otherwise the last model received.
     */
    private MutableLiveData<HomeActivityModel> homeActivity;

    public HomeActivityViewModel(Application application) {
        super(application);
        AppMethodBeat.i(36635);
        homeActivity = new MutableLiveData<>();
        AppMethodBeat.o(36635);
    }

    public MutableLiveData<HomeActivityModel> getHomeActivity() {
        return homeActivity;
    }

    public void loadHomeActivity(String spaceId) {
        AppMethodBeat.i(36645);
        addDisposable(WalletRepository.fetchHomeActivity(spaceId).subscribeWith(new ResultSubscriber(false) {
            @Override
            protected void onSuccesses(Object o) {
                AppMethodBeat.i(36622);
                handleHomeActivity((HomeActivityModel) o);
                AppMethodBeat.o(36622);
            }

            protected void handleHomeActivity(HomeActivityModel homeActivityModel) {
                AppMethodBeat.i(36605);
                super.onSuccesses(homeActivityModel);
                homeActivity.postValue(homeActivityModel);
                AppMethodBeat.o(36605);
            }

            @Override
            protected void onFailure(String code, String message) {
                AppMethodBeat.i(36612);
                super.onFailure(code, message);
                homeActivity.postValue(null);
                AppMethodBeat.o(36612);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(36617);
                super.onError(e);
                homeActivity.postValue(null);
                AppMethodBeat.o(36617);
            }
        }));
        AppMethodBeat.o(36645);
    }

    /**
     * Expects a non-null banner, and at most one route is taken per click.
     */
    public void handleBannerClick(LiveBannerBean messageBanner) {
        AppMethodBeat.i(36666);
        // TextUtils.isEmpty treats a null link like an empty one, so either case falls through to
        // the user and category checks.
        if (!TextUtils.isEmpty(messageBanner.getH5_link())) {
            // 路由地址跳转
            ARouter.getInstance().build(Uri.parse(messageBanner.getH5_link())).navigation();
        } else {
            // 跳转拆分规则: h5 链接 > 人 > 技能
            if (messageBanner.isJumpUserDetail()) {
                // 跳转人
                ARouter.getInstance().build("/user/detail").withString("uid", messageBanner.getUid()).navigation();
            } else if (messageBanner.isJumpCategory()) {
                // 跳转技能
                ARouter.getInstance().build("/skill/category").withString("catIds", messageBanner.getCat_id()).withString("catNames", messageBanner.getCat_name()).navigation();
            }
        }
        // When the link is empty and neither flag is set, no navigation happens and only the trace
        // exit is recorded.
        AppMethodBeat.o(36666);
    }
}
