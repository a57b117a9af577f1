/*
 * Turns Fragment lifecycle and visibility callbacks into page-tracking calls, and builds display
 * names for those pages from their classes. Each public track method takes an Object and ignores
 * anything that is not an AndroidX Fragment. From the hidden state, the user-visible hint, the
 * resumed state and, for nested fragments, the parent's hint, it decides whether to report the
 * fragment to the PageTracker singleton as shown (through trackFragmentAppViewScreen) or as
 * paused. The create and destroy callbacks register and unregister the same fragment with that
 * tracker. A static class-name-to-module table, filled by initModuleMap, lets getPageName put a
 * module label before a simple class name; until initModuleMap runs, every lookup falls back to
 * the full class name.
 */
package autotrack;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.List;

import track.Logger;
import track.PageTracker;

/**
 * All members are static and the only shared state is the moduleNames table. Every method opens
 * with AppMethodBeat.i and calls AppMethodBeat.o with the same number on each exit path, early
 * returns included.
 */
public class AutoTrackerHelper {

    // 统计Fragment的onCreate生命周期
    public static void trackFragmentCreate(Object obj, Bundle bundle) {
        // The number given here is repeated in both AppMethodBeat.o calls below, so the bracket is
        // closed whether the method returns early or runs to the end.
        AppMethodBeat.i(109845);
        try {
            // instanceof is false for null, so a null argument takes this early exit too and never
            // reaches the tracker.
            if (!(obj instanceof Fragment)) {
                AppMethodBeat.o(109845);
                return;
            }
            // Registration here and unregister in trackFragmentDestroy bracket the fragment's time
            // in the tracker; the resume and pause reports from the other methods fall between
            // them in the normal lifecycle order.
            PageTracker.getInstance().register(obj);
            Logger.logVerbose(AutoTrackerHelper.class.getSimpleName(), " onFragmentCreate " + obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(109845);
    }

    /**
     * track fragment resume, use in onFragmentResume
     *
     * @param obj fragment
     */
    public static void trackFragmentResume(Object obj) {
        // Same paired bracket as the other callbacks: the early return below closes it with the
        // same number before leaving.
        AppMethodBeat.i(109851);
        try {
            if (!(obj instanceof Fragment)) {
                AppMethodBeat.o(109851);
                return;
            }

            Fragment fragment = (Fragment) obj;
            // Visible means not hidden by a show/hide transaction and a true user-visible hint;
            // for example hidden=false with hint=true gives true, while hidden=true gives false
            // whatever the hint.
            boolean visibleToUser = !fragment.isHidden() && fragment.getUserVisibleHint();

            Fragment parentFragment = fragment.getParentFragment();
            // For a nested fragment the parent's user-visible hint must also be true; the parent's
            // hidden state is not checked here. A child resumed inside a parent page whose hint is
            // false records nothing now, and trackChildFragments reports it once the parent's hint
            // turns true.
            if (parentFragment != null) {  // 嵌套Fragment
                if (visibleToUser && parentFragment.getUserVisibleHint()) { // 父Fragment和它自身都可见，则认为是可见的
                    trackFragmentAppViewScreen(fragment);
                    Logger.logVerbose(AutoTrackerHelper.class.getSimpleName(), " trackFragmentResume " + obj);
                }

            } else {// 单独的Fragment
                // A top-level fragment needs only its own visibility test to be reported as a
                // view.
                if (visibleToUser) {
                    trackFragmentAppViewScreen(fragment);
                    Logger.logVerbose(AutoTrackerHelper.class.getSimpleName(), " trackFragmentResume " + obj);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(109851);
    }


    // 统计Fragment的onPause生命周期
    public static void trackFragmentPause(Object obj) {
        AppMethodBeat.i(109858);
        try {
            if (!(obj instanceof Fragment)) {
                AppMethodBeat.o(109858);
                return;
            }

            Fragment fragment = (Fragment) obj;

            // Only the hint is checked, not the hidden state. A fragment whose hint turned false
            // while resumed was already paused by trackFragmentSetUserVisibleHint, so its later
            // onPause does not pause it a second time.
            if (fragment.getUserVisibleHint()) {
                PageTracker.getInstance().pausePage(fragment);
                Logger.logVerbose(AutoTrackerHelper.class.getSimpleName(), " trackFragmentPause " + obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(109858);
    }

    // 统计Fragment的onDestroy生命周期
    public static void trackFragmentDestroy(Object obj) {
        AppMethodBeat.i(109868);
        try {
            if (!(obj instanceof Fragment)) {
                AppMethodBeat.o(109868);
                return;
            }
            // Removes the fragment from the tracker, which ends the registration made in
            // trackFragmentCreate.
            PageTracker.getInstance().unregister(obj);
            Logger.logVerbose(AutoTrackerHelper.class.getSimpleName(), " trackFragmentDestroy " + obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(109868);
    }

    /**
     * 统计Fragment在ViewPage中的可见和不可见情况
     *
     * @param obj fragment
     * @param isVisibleToUser visibility hint
     */
    public static void trackFragmentSetUserVisibleHint(Object obj, boolean isVisibleToUser) {
        // A pager can deliver the hint before or after the fragment resumes, which is why both
        // branches below check isResumed before calling the tracker.
        AppMethodBeat.i(109877);
        if (!(obj instanceof Fragment)) {
            AppMethodBeat.o(109877);
            return;
        }

        Fragment fragment = (Fragment) obj;
        Logger.logVerbose(AutoTrackerHelper.class.getSimpleName(), " trackFragmentSetUserVisibleHint " + obj);
        // 统计ViewPage的Fragment不可见场景
        if (isVisibleToUser) {
            // A hint of true before onResume records nothing here. The later trackFragmentResume
            // call sees the true hint and records the view then, so the page is counted once
            // rather than twice.
            if (!fragment.isResumed()) {   //if not call onResume and then return.
                AppMethodBeat.o(109877);
                return;
            }
            // The fragment is reported first and then its children. Children that resumed while
            // this parent's hint was false were skipped by the parent check in
            // trackFragmentResume, and this walk is where they get reported.
            if (!fragment.isHidden()) {
                trackFragmentAppViewScreen(fragment);
                trackChildFragments(fragment);
            }
        } else {
            // Only a resumed fragment has a view to close. A hint of false on a fragment that has
            // not resumed sends nothing to the tracker.
            if (fragment.isResumed()) {
                PageTracker.getInstance().pausePage(fragment);
                Logger.logVerbose(AutoTrackerHelper.class.getSimpleName(), " trackFragmentPause " + obj);
            }
        }
        AppMethodBeat.o(109877);
    }

    /**
     * Walks the child fragment tree depth-first. Each child that is visible, has a true hint and
     * is resumed gets reported, and then its own children are walked, so a grandchild is reported
     * only if every fragment above it also qualified. For example, parent P with children A
     * (qualifies, with a qualifying child A1) and B (hint false) reports A and then A1, and skips
     * B and everything under B.
     */
    private static void trackChildFragments(Fragment fragment) {
        AppMethodBeat.i(109887);

        // The only caller is the visible branch of trackFragmentSetUserVisibleHint, which runs
        // only after that fragment passed isResumed, so it is attached and its child manager is
        // available. Recursive calls come only from children that also passed isResumed.
        List<Fragment> lastFragments = fragment.getChildFragmentManager().getFragments();
        // An empty child list ends the walk at once, still closing the bracket with the matching
        // AppMethodBeat.o call.
        if (lastFragments.size() == 0) {
            AppMethodBeat.o(109887);
            return;
        }

        for (Fragment lastFragment : lastFragments) {
            // The list can hold null entries, and they are skipped rather than dereferenced.
            if (lastFragment == null) {
                continue;
            }
            // On an AndroidX Fragment, isVisible already requires the fragment to be added and not
            // hidden, with its view attached and shown. Combined with the hint and resumed checks,
            // this test is stricter than the one in trackFragmentResume.
            if (lastFragment.isVisible() && lastFragment.getUserVisibleHint() && lastFragment.isResumed()) {
                trackFragmentAppViewScreen(lastFragment);
                trackChildFragments(lastFragment);
            }
        }

        AppMethodBeat.o(109887);
    }

    /**
     * Reports a view when a show transaction makes a fragment visible again. A call with
     * hidden=true sends nothing to the tracker, and unlike the visible branch of
     * trackFragmentSetUserVisibleHint, child fragments are not walked here.
     */
    public static void trackOnHiddenChanged(Object obj, boolean hidden) {
        AppMethodBeat.i(109892);
        if (!(obj instanceof Fragment)) {
            AppMethodBeat.o(109892);
            return;
        }

        Fragment fragment = (Fragment) obj;
        Logger.logVerbose(AutoTrackerHelper.class.getSimpleName(), " trackOnHiddenChanged " + obj + " hidden " + hidden);
        // 统计Fragment的show和hide
        if (!hidden && fragment.isResumed() && fragment.getUserVisibleHint()) {
            trackFragmentAppViewScreen(fragment);
        }
        AppMethodBeat.o(109892);
    }

    /**
     * 统计Fragment页面展示情况
     *
     * @param fragment fragment
     */
    private static void trackFragmentAppViewScreen(Fragment fragment) {
        // This is the single route to PageTracker.onPageResume, shared by the resume,
        // visible-hint, hidden-change and child-walk paths. Its own try/catch keeps a tracker
        // exception from escaping this call even in callers that have no try block, such as
        // trackFragmentSetUserVisibleHint and trackChildFragments.
        AppMethodBeat.i(109899);
        try {
            PageTracker.getInstance().onPageResume(fragment);
            Logger.logVerbose(AutoTrackerHelper.class.getSimpleName(), " trackFragmentAppViewScreen " + fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(109899);
    }


    /*生成ClassName与module name映射表----start*/
    private static HashMap<String, String> moduleNames = new HashMap<>();

    /**
     * Fills moduleNames with slash-separated class paths and their module labels, and it must run
     * before getPageName for the module prefixes to appear. A second call puts the same pairs
     * again and leaves the table's contents unchanged. Two classes with the same simple name stay
     * apart because the whole path is the key; for example, the two EditImageActivity paths give
     * lux-album:EditImageActivity and imagepicker:EditImageActivity.
     */
    public static void initModuleMap() {
        AppMethodBeat.i(109946);
        addModuleMapping("com/bx/album/ui/preview/NewImageGalleryActivity", "album");

        addModuleMapping("com/bx/album/ui/activity/PhotoViewPagerActivity", "album");

        addModuleMapping("com/velvatra/android/doricdownload/view/jsbrowse/DoricJsEditActivity", "doricdownload");

        addModuleMapping("com/bx/media/materialcamera/CameraFragment", "media");

        addModuleMapping("com/bx/imagepicker/imagepick/ui/preview/BaseImagePreviewActivity", "imagepicker");

        addModuleMapping("com/bx/core/base/BxSimpleRequestActivity", "core");

        addModuleMapping("com/velvatra/android/luxalbum/ui/edit/EditImageActivity", "lux-album");

        addModuleMapping("com/bx/album/ui/fragment/RecordVideoFragment", "album");

        addModuleMapping("com/bx/timelinedetail/NewTimeLineDetailActivity", "timeline");

        addModuleMapping("com/bx/imagepicker/imagepick/imagepicker/ui/preview/PreviewActivity", "imagepicker");

        addModuleMapping("com/bx/suqare/latest/LatestFragment", "timeline");

        addModuleMapping("com/mt/aboutme/activity/UserInfoActivity", "aboutme");

        addModuleMapping("com/mt/aboutme/setting/BlackListFragment", "aboutme");

        addModuleMapping("com/mivomex/common/base/UniverseBaseFragment", "common");

        addModuleMapping("com/alipay/sdk/app/PayResultActivity", "aar-alipay");

        addModuleMapping("com/bx/timelinedetail/TimeLineDetailV2Fragment", "timeline");

        addModuleMapping("com/velvatra/debug/menu/DebugMenuActivity", "debug-core");

        addModuleMapping("com/bx/core/base/BaseCropFragment", "core");

        addModuleMapping("com/mt/aboutme/remark/RemarkActivity", "aboutme");

        addModuleMapping("com/elralix/verification/ui/VerifyResultActivity", "verification");

        addModuleMapping("com/bx/media/materialcamera/CaptureActivity", "media");

        // getPageName looks up the page's own runtime class, so an entry for a base class such as
        // this one matches only objects whose class is exactly that base, not its subclasses.
        addModuleMapping("com/bx/core/base/BXBaseActivity", "core");

        addModuleMapping("com/alipay/sdk/app/H5PayActivity", "aar-alipay");

        addModuleMapping("com/velvatra/tracker/model/BackGroundFragment", "tracker");

        addModuleMapping("com/bx/timelinedetail/comment/TimelineCommentListActivity", "timeline");

        addModuleMapping("com/mt/aboutme/activity/PermissionSettingActivity", "aboutme");

        addModuleMapping("com/elralix/ui/base/BaseAppCompatActivity", "uicomponent");

        addModuleMapping("com/bx/basewallet/recharge/WalletRechargeDialogFragment", "basewallet");

        addModuleMapping("com/bx/album/ui/activity/VideoPlayActivity", "album");

        addModuleMapping("com/velvatra/android/luxalbum/ui/AlbumFragment", "lux-album");

        addModuleMapping("com/elralix/verification/video/VideoPlayActivity", "verification");

        addModuleMapping("com/bx/imagepicker/imagepick/ui/crop/ImageCropActivity", "imagepicker");

        addModuleMapping("com/bx/imagepicker/imagepick/ui/ImagePickerActivity", "imagepicker");

        addModuleMapping("com/bx/suqare/SquareFragment", "timeline");

        addModuleMapping("com/bx/album/ui/activity/ImageBrowserActivity", "album");

        addModuleMapping("com/bx/imagepicker/imagepick/ui/recrop/CameraReCropImageActivity", "imagepicker");

        addModuleMapping("com/velvatra/android/doricdownload/view/jsbrowse/DoricJsBrowseActivity", "doricdownload");

        addModuleMapping("com/mt/aboutme/fragment/MineFragment", "aboutme");

        addModuleMapping("com/velvatra/lux/base/LuxBaseDialogFragment", "lux");

        addModuleMapping("com/velvatra/debug/menu/apienv/SwitchApiEnvActivity", "debug-core");

        addModuleMapping("com/bx/imagepicker/imagepick/video/VideoCropActivity", "imagepicker");

        addModuleMapping("com/bx/wallet/ui/mywallet/WalletActivity", "wallet");

        addModuleMapping("com/bx/timeline/publish/visible/InVisibilityUserFragment", "timeline");

        addModuleMapping("com/velvatra/android/doric_hermes/MainActivity", "hermes");

        addModuleMapping("com/aliyun/aliyunface/ui/OcrGuideFrontActivity", "face");


        addModuleMapping("com/velvatra/debug/menu/mock/MockActivity", "debug-core");

        addModuleMapping("com/bx/imagepicker/imagepick/imagepicker/ui/edit/EditImageActivity", "imagepicker");

        addModuleMapping("com/bx/photoviewer/PhotoViewerFragment", "timeline");

        addModuleMapping("com/tencent/cloud/huiyansdkocr/ui/OcrProtocalActivity", "wbcloud-ocr");

        addModuleMapping("com/elralix/verification/face/alipay/VerifyFragment", "verification");

        addModuleMapping("com/bx/wallet/ui/rechagesuccess/RechargeSuccessActivity", "wallet");

        addModuleMapping("com/mt/aboutme/setting/CommonSettingActivity", "aboutme");

        addModuleMapping("com/bx/timeline/publish/visible/VisibilityConfigActivity", "timeline");

        addModuleMapping("com/mt/aboutme/setting/NetDiagnoseActivity", "aboutme");

        addModuleMapping("com/bx/imagepicker/imagepick/imagepicker/ui/crop/CropActivity", "imagepicker");

        addModuleMapping("com/velvatra/util/base/activityresult/ActivityResultFragment", "base");

        addModuleMapping("com/velvatra/android/luxalbum/video/capture/VideoPlayerFragment", "lux-album");

        addModuleMapping("com/bx/wallet/ui/income/GodMonthIncomeFragment", "wallet");

        addModuleMapping("com/velvatra/android/luxalbum/ui/BaseImagePickerAppCompatActivity", "lux-album");

        addModuleMapping("com/bx/photoviewer/PhotoViewerActivity", "timeline");

        addModuleMapping("com/bx/timeline/publish/visible/InVisibilityUserActivity", "timeline");

        addModuleMapping("com/bx/wallet/ui/PaymentRiskActivity", "wallet");

        addModuleMapping("com/velvatra/lux/base/BaseActivity", "lux");

        addModuleMapping("com/bx/photoviewer/PhotoViewerItemFragment", "timeline");

        addModuleMapping("com/tencent/cloud/huiyansdkocr/ui/OcrGuideActivity", "wbcloud-ocr");

        addModuleMapping("com/velvatra/android/luxalbum/ui/LoadingDialogFragment", "lux-album");

        addModuleMapping("com/bx/core/base/BXBaseListFragment", "core");

        addModuleMapping("com/velvatra/debug/menu/webview/WebViewDebugActivity", "debug-core");

        addModuleMapping("com/bx/timeline/comment/ReplyCommentDialogFragment", "timeline");

        addModuleMapping("com/bx/h5/share/SharePanelActivity", "h5");

        addModuleMapping("com/bx/wallet/ui/transactions/TransactionsActivity", "wallet");

        addModuleMapping("com/aliyun/aliyunface/ui/ToygerPortActivity", "face");

        addModuleMapping("com/velvatra/android/luxalbum/video/VideoCoverActivity", "lux-album");

        addModuleMapping("com/velvatra/android/luxalbum/video/capture/RecordVideoActivity", "lux-album");

        addModuleMapping("com/velvatra/android/luxalbum/ui/ImagePickerActivity", "lux-album");

        addModuleMapping("com/velvatra/android/luxalbum/video/VideoFragment", "lux-album");

        addModuleMapping("com/elralix/verification/ui/SMSVerifyActivity", "verification");

        addModuleMapping("com/bx/timeline/publish/CreateTimelineActivity", "timeline");

        addModuleMapping("com/velvatra/android/luxalbum/video/VideoPunlishActivity", "lux-album");

        addModuleMapping("com/velvatra/android/luxalbum/ui/preview/PreviewActivity", "lux-album");

        addModuleMapping("com/bx/imagepicker/imagepick/ui/preview/ImageSelectPreviewActivity", "imagepicker");

        addModuleMapping("com/velvatra/android/luxalbum/ui/preview/PreviewItemFragment", "lux-album");

        addModuleMapping("com/bx/timeline/view/ReportDialogFragment", "timeline");

        addModuleMapping("com/bx/timeline/youthmode/TimelineYouthModeDetailActivity", "timeline");

        addModuleMapping("com/velvatra/android/luxalbum/ui/paint/PaintActivity", "lux-album");

        addModuleMapping("com/bx/imagepicker/imagepick/imagepicker/ui/AlbumFragment", "imagepicker");

        addModuleMapping("com/bx/wallet/ui/recharge/RechargeFragment", "wallet");

        addModuleMapping("com/bx/album/ui/activity/RecordVideoActivity", "album");

        addModuleMapping("com/bx/imagepicker/imagepick/ui/recrop/PreviewReCropImageActivity", "imagepicker");

        addModuleMapping("com/velvatra/android/luxalbum/video/VideoEditActivity", "lux-album");

        addModuleMapping("com/bx/imagepicker/imagepick/video/VideoEditActivity", "imagepicker");

        addModuleMapping("com/elralix/ui/widget/dialog/BaseDialogFragment", "uicomponent");

        addModuleMapping("com/bx/timeline/publish/AlbumShareActivity", "timeline");

        addModuleMapping("com/bx/timeline/youthmode/TimelineYouthModeFeedListFragment", "timeline");

        addModuleMapping("com/alipay/sdk/app/AlipayResultActivity", "aar-alipay");

        addModuleMapping("com/yalantis/ucrop/UCropActivity", "ucrop");

        addModuleMapping("com/aliyun/aliyunface/ui/OcrGuideBaseActivity", "face");

        addModuleMapping("com/tencent/cloud/huiyansdkface/facelight/ui/FaceGuideActivity", "wbcloud-face");

        addModuleMapping("com/bx/album/ui/activity/ImageUCropedPreviewActivity", "album");

        addModuleMapping("com/bx/core/base/BXBaseTranslucenceActivity", "core");

        addModuleMapping("com/velvatra/tracker/model/CustomFragment", "tracker");

        addModuleMapping("com/mt/repository/base/MTBaseActivity", "repository");

        addModuleMapping("com/mivomex/common/view/BaseDialogFragment", "common");

        addModuleMapping("com/mt/aboutme/activity/AboutUsActivity", "aboutme");

        addModuleMapping("com/aliyun/aliyunface/ui/OcrGuideBackActivity", "face");

        addModuleMapping("com/velvatra/lux/base/BaseListFragment", "lux");

        addModuleMapping("com/aliyun/aliyunface/ui/OcrGuideFaceActivity", "face");

        addModuleMapping("com/tencent/cloud/huiyansdkocr/ui/IDCardEditActivity", "wbcloud-ocr");

        addModuleMapping("com/bx/wallet/ui/recharge/WalletEmptyEntryActivity", "wallet");

        addModuleMapping("com/bx/media/materialcamera/PlaybackVideoFragment", "media");

        addModuleMapping("com/velvatra/debug/menu/scheme/SchemeActivity", "debug-core");

        addModuleMapping("com/bx/imagepicker/imagepick/ui/preview/ImageFolderPreviewActivity", "imagepicker");

        addModuleMapping("com/velvatra/share/share/SharePanelActivity", "share");

        addModuleMapping("com/bx/core/base/BaseActivity", "core");

        addModuleMapping("com/tencent/cloud/huiyansdkface/facelight/ui/FaceVerifyActivity", "wbcloud-face");

        addModuleMapping("com/aliyun/aliyunface/ui/ToygerActivity", "face");

        addModuleMapping("com/unionpay/mobile/android/plugin/BaseActivity", "pay");

        // Any package prefix works as a key, since addModuleMapping only swaps slashes for dots
        // and never checks the path's form.
        addModuleMapping("android/slkmedia/mediastreamer/ScreenStreamerActivity", "mediastreamer");

        addModuleMapping("com/bx/media/materialcamera/BaseCameraFragment", "media");

        addModuleMapping("com/velvatra/pay/WxPayProxyActivity", "pay");

        addModuleMapping("com/bx/imagepicker/imagepick/imagepicker/ui/AllMediaFragment", "imagepicker");

        addModuleMapping("com/velvatra/android/luxalbum/video/capture/BaseCropFragment", "lux-album");

        addModuleMapping("com/bx/album/ui/fragment/VideoPlayerFragment", "album");

        addModuleMapping("com/alipay/sdk/app/H5AuthActivity", "aar-alipay");

        addModuleMapping("com/velvatra/qrcode/ScannerActivity", "qrcode");

        addModuleMapping("com/mt/aboutme/setting/SettingActivity", "aboutme");

        addModuleMapping("com/bx/imagepicker/imagepick/ui/BaseImageCropActivity", "imagepicker");

        addModuleMapping("com/velvatra/android/luxalbum/ui/edit/EditSingleImageActivity", "lux-album");

        addModuleMapping("com/mt/aboutme/activity/EditUserInfoActivity", "aboutme");

        addModuleMapping("com/unionpay/UPPayWapActivity", "pay");

        addModuleMapping("com/bx/imagepicker/imagepick/imagepicker/ui/MediaBaseFragment", "imagepicker");

        addModuleMapping("com/bx/album/ui/activity/ImageUCropActivity", "album");

        addModuleMapping("com/tencent/cloud/huiyansdkface/facelight/ui/FaceProtocalActivity", "wbcloud-face");

        addModuleMapping("com/velvatra/getui/push/PushArrivalsActivity", "onepush");

        addModuleMapping("com/bx/h5/openapi/pay/H5PayActivity", "h5");

        addModuleMapping("com/mt/aboutme/setting/BlackListActivity", "aboutme");

        addModuleMapping("com/bx/imagepicker/imagepick/imagepicker/ui/preview/PreviewItemFragment", "imagepicker");

        addModuleMapping("com/aliyun/aliyunface/ui/ToygerLandActivity", "face");

        addModuleMapping("com/mivomex/common/base/UniverseBaseActivity", "common");

        addModuleMapping("com/mt/repository/base/BaseDialogFragment", "repository");

        addModuleMapping("com/alipay/sdk/app/APayEntranceActivity", "aar-alipay");

        addModuleMapping("com/velvatra/android/luxalbum/video/VideoCropActivity", "lux-album");

        addModuleMapping("com/bx/core/base/BXBaseFragment", "core");

        addModuleMapping("com/mt/aboutme/setting/CommonSettingFragment", "aboutme");

        addModuleMapping("com/mt/aboutme/setting/AccountActivity", "aboutme");

        addModuleMapping("com/bx/core/ui/BaseDialogFragment", "core");

        addModuleMapping("com/velvatra/debug/menu/request/RequestViewerActivity", "debug-core");

        addModuleMapping("com/bx/timeline/useralbumbrowse/AlbumImageGalleryActivity", "timeline");

        addModuleMapping("com/aliyun/aliyunface/ui/OcrTakePhotoActivity", "face");

        addModuleMapping("com/bx/wallet/ui/qqcallback/QQCallbackActivity", "wallet");

        addModuleMapping("com/mt/aboutme/activity/RelationActivity", "aboutme");

        addModuleMapping("com/tencent/cloud/huiyansdkface/facelight/ui/fragment/FaceLiveFragment", "wbcloud-face");

        addModuleMapping("com/bx/imagepicker/imagepick/ui/recrop/BaseReCropImageActivity", "imagepicker");

        addModuleMapping("com/bx/h5/MtH5Activity", "h5");

        addModuleMapping("com/mt/aboutme/fragment/FollowsFragment", "aboutme");

        addModuleMapping("android/slkmedia/mediastreamer/ScreenPublisherActivity", "mediastreamer");

        addModuleMapping("com/mt/aboutme/activity/EditGenderActivity", "aboutme");


        addModuleMapping("com/velvatra/lux/base/BaseFragment", "lux");

        addModuleMapping("com/bx/core/base/BXBaseListActivity", "core");

        addModuleMapping("com/bx/wallet/ui/income/GodMonthIncomeActivity", "wallet");

        addModuleMapping("com/velvatra/android/luxalbum/video/capture/RecordVideoFragment", "lux-album");

        addModuleMapping("com/bx/imagepicker/imagepick/imagepicker/ui/imgpicker/BxMediaPickerFragment", "imagepicker");

        addModuleMapping("com/bx/album/ui/activity/ImagePreviewActivity", "album");

        addModuleMapping("com/velvatra/android/luxalbum/ui/croppreview/CropPreViewImageActivity", "lux-album");

        addModuleMapping("com/elralix/verification/StartVerifyActivity", "verification");

        addModuleMapping("com/unionpay/uppay/PayActivity", "pay");

        addModuleMapping("com/mt/mtui/guide/GuideViewFragment", "mtui");

        addModuleMapping("com/elralix/ui/base/BaseFragment", "uicomponent");

        addModuleMapping("com/aliyun/aliyunface/ui/FaceLoadingActivity", "face");

        addModuleMapping("com/mivomex/common/view/BaseBottomSheetFragment", "common");

        addModuleMapping("com/tencent/cloud/huiyansdkocr/ui/CaptureActivity", "wbcloud-ocr");

        addModuleMapping("com/elralix/verification/video/RecordVideoActivity", "verification");

        addModuleMapping("com/bx/imagepicker/imagepick/video/VideoCoverActivity", "imagepicker");

        addModuleMapping("com/tencent/cloud/huiyansdkocr/ui/VehicleLicenseActivity", "wbcloud-ocr");

        addModuleMapping("com/bx/wallet/ui/recharge/RechargeActivity", "wallet");

        addModuleMapping("com/bx/wallet/ui/recharge/RechargeTaDialogFragment", "wallet");

        addModuleMapping("com/velvatra/debug/menu/MonkeyActivity", "debug-core");

        addModuleMapping("com/velvatra/debug/menu/AutoTestActivity", "debug-core");

        addModuleMapping("com/elralix/ui/widget/CustomHeightBottomSheetDialogFragment", "uicomponent");

        addModuleMapping("com/velvatra/debug/menu/request/RequestListActivity", "debug-core");

        addModuleMapping("com/bx/imagepicker/imagepick/imagepicker/ui/VideoFragment", "imagepicker");

        addModuleMapping("com/bx/media/materialcamera/BaseCaptureActivity", "media");

        addModuleMapping("com/alipay/sdk/app/H5OpenAuthActivity", "aar-alipay");

        addModuleMapping("com/app/imagemonitor/RegisterActivity", "imagemonitor");

        addModuleMapping("com/bx/wallet/ui/transactions/WalletFilterFragment", "wallet");

        addModuleMapping("com/mivomex/common/util/activityresult/ActivityResultFragment", "common");

        addModuleMapping("com/mt/aboutme/activity/EditNicknameActivity", "aboutme");

        addModuleMapping("com/bx/core/base/BaseBindingActivity", "core");

        addModuleMapping("com/elralix/verification/ui/SlideActivity", "verification");

        addModuleMapping("com/bx/suqare/base/BaseSquareSubFragment", "timeline");

        addModuleMapping("com/velvatra/android/luxalbum/ui/crop/CropActivity", "lux-album");

        // Entry order has no effect on lookups because HashMap keeps no order; only a repeated key
        // would matter, and then the later module label replaces the earlier one.
        addModuleMapping("com/mt/repository/base/MTBaseFragment", "repository");




        AppMethodBeat.o(109946);
    }

    // keys are stored in canonical (dotted) form so that getPageName can find them
    private static void addModuleMapping(String className, String moduleName) {
        AppMethodBeat.i(109948);
        // For example, "com/mt/aboutme/fragment/MineFragment" is stored as
        // "com.mt.aboutme.fragment.MineFragment". HashMap.put replaces any module label already
        // stored under that key.
        moduleNames.put(className.replace('/', '.'), moduleName);
        AppMethodBeat.o(109948);
    }

    /**
     * Returns "" for null or for a class without a canonical name, the full canonical name for an
     * unmapped class, and otherwise module:SimpleName; for example, a MineFragment instance from
     * the mapped package yields "aboutme:MineFragment".
     */
    public static String getPageName(Object page) {
        AppMethodBeat.i(109954);
        if (page == null) {
            AppMethodBeat.o(109954);
            return "";
        }
        // getCanonicalName returns null for anonymous and local classes, and TextUtils.isEmpty
        // treats null as empty, so such pages get "". A nested class comes back as Outer.Inner, so
        // only Inner survives the substring step below.
        String className = page.getClass().getCanonicalName();
        if (TextUtils.isEmpty(className)) {
            AppMethodBeat.o(109954);
            return "";
        }

        // Before initModuleMap runs the table is empty, so this branch returns the full canonical
        // name for every page.
        if (!moduleNames.containsKey(className)) {
            AppMethodBeat.o(109954);
            return className;
        }

        String moduleName = moduleNames.get(className);
        // An empty module label is handled like an unmapped class and falls through to returning
        // the full canonical name.
        if (!TextUtils.isEmpty(moduleName)) {
            assert className != null;
            // The text after the last dot is the simple name; for example, com.bx.h5.MtH5Activity
            // gives "h5:MtH5Activity". With no dot at all, lastIndexOf returns -1 and the
            // substring starts at 0, which keeps the whole name.
            String name = moduleName + ":" + className.substring(className.lastIndexOf(".") + 1);
            AppMethodBeat.o(109954);
            return name;
        }
        AppMethodBeat.o(109954);
        return className;
    }
    /*生成ClassName与module name映射表----end*/
}
