/*
 * Gathers the timeline module's resource ids from its R class into nested holders, one per
 * resource kind, so screen code refers to them through names that need not match the resource
 * names. Each field just copies an R value; nothing is computed and nothing else is kept. Row
 * binders such as TimelineAdapter read ids like Id.followButton and Id.rv_timeline_images from
 * here, while the photo viewer page uses R directly. Where a constant's name and its resource name
 * differ, the resource on the right decides what is found at runtime.
 */
package com.bx.timeline;

/**
 * The timeline screens' resources under the names their code uses (ids, layouts, colours, drawables,
 * strings, animations, attributes, themes and the font).
 */
public final class TimelineResources {
    /**
     * No instances are made; the class only groups its nested holders.
     */
    private TimelineResources() {
    }

    /**
     * View ids. A lookup through one of these ids finds a view only in a layout that declares that
     * id. The constant does not tie it to any layout, so the same id can be used by several
     * layouts.
     */
    public static final class Id {
        /**
         * Every right-hand side must name an existing id resource. Removing or renaming the
         * resource stops this class from compiling, even when no screen uses the constant.
         */
        public static final int AVATAR = R.id.AVATAR;
        public static final int CONSTRAINT_LAYOUT = R.id.CONSTRAINT_LAYOUT;
        public static final int CONTENT_IV = R.id.CONTENT_IV;
        public static final int CONTENT_TV = R.id.CONTENT_TV;
        public static final int SUBTITLE = R.id.SUBTITLE;
        public static final int TITLE = R.id.TITLE;
        public static final int actionButton = R.id.actionButton;
        public static final int actionText = R.id.actionText;
        public static final int action_layout = R.id.action_layout;
        public static final int albumFragmentContainer = R.id.albumFragmentContainer;
        public static final int albumIcon = R.id.albumIcon;
        public static final int albumLayout = R.id.albumLayout;
        public static final int arrowIcon = R.id.arrowIcon;
        /**
         * Snake_case, camelCase and upper-case ids all appear, sometimes for similar views
         * (avatar_view, ivAvatar, AVATAR). They are distinct ids, and a layout must declare the
         * exact one its binding code looks up.
         */
        public static final int avatar_view = R.id.avatar_view;
        public static final int backButton = R.id.backButton;
        /**
         * Generic ids such as background, container, image and label may be declared by many
         * layouts. A lookup only finds the one inside the view tree it searches.
         */
        public static final int background = R.id.background;
        public static final int boardClose = R.id.boardClose;
        public static final int boardContainer = R.id.boardContainer;
        public static final int boardIcon = R.id.boardIcon;
        public static final int boardMask = R.id.boardMask;
        public static final int boardText = R.id.boardText;
        public static final int bottomBar = R.id.bottomBar;
        public static final int bottomSheet = R.id.bottomSheet;
        public static final int bottomView = R.id.bottomView;
        /**
         * bottomBar and bottom_bar are two separate ids, as are recyclerView and recycler_view,
         * iv_comment and ivComment, and writeComment and write_comment.
         */
        public static final int bottom_bar = R.id.bottom_bar;
        public static final int bottom_bar_shadow = R.id.bottom_bar_shadow;
        public static final int bottom_container = R.id.bottom_container;
        /**
         * The constant's name differs from its resource. Code that asks for doricPanel gets the
         * view declared with the briralioPanel id.
         */
        public static final int doricPanel = R.id.briralioPanel;
        public static final int btn_delete = R.id.btn_delete;
        /**
         * The post row binding shows and listens on followButton, not btn_follow. A post layout
         * needs followButton for the follow control to appear there.
         */
        public static final int btn_follow = R.id.btn_follow;
        public static final int closeArea = R.id.closeArea;
        public static final int closeIcon = R.id.closeIcon;
        public static final int container = R.id.container;
        public static final int contentArea = R.id.contentArea;
        public static final int contentEdit = R.id.contentEdit;
        public static final int contentText = R.id.contentText;
        public static final int coordinatorLayout = R.id.coordinatorLayout;
        public static final int currentTimeText = R.id.currentTimeText;
        public static final int descText = R.id.descText;
        public static final int detailButton = R.id.detailButton;
        public static final int detailEntry = R.id.detailEntry;
        public static final int detailList = R.id.detailList;
        public static final int detailText = R.id.detailText;
        public static final int divider = R.id.divider;
        public static final int dummy_view = R.id.dummy_view;
        public static final int durationText = R.id.durationText;
        public static final int edit_container = R.id.edit_container;
        public static final int emojiText = R.id.emojiText;
        public static final int commentContent = R.id.commentContent;
        public static final int commentName = R.id.commentName;
        public static final int emotionPanel = R.id.emotionPanel;
        public static final int emotion_btn = R.id.emotion_btn;
        public static final int extraArea = R.id.extraArea;
        public static final int flContainer = R.id.flContainer;
        public static final int fl_delete = R.id.fl_delete;
        /**
         * In a post row, bindTimeline shows this button only when the author's info is present,
         * not yet followed and not the current user's own uid. Its taps go to the list's child
         * click listener.
         */
        public static final int followButton = R.id.followButton;
        public static final int fullscreenButton = R.id.fullscreenButton;
        public static final int gender_age_view = R.id.gender_age_view;
        public static final int gif_badge = R.id.gif_badge;
        public static final int gradientMask = R.id.gradientMask;
        public static final int image = R.id.image;
        public static final int imageContainer = R.id.imageContainer;
        public static final int imageLabel = R.id.imageLabel;
        public static final int image_container = R.id.image_container;
        public static final int itemImage = R.id.itemImage;
        public static final int ivAvatar = R.id.ivAvatar;
        public static final int ivComment = R.id.ivComment;
        public static final int ivLike = R.id.ivLike;
        public static final int ivLikeApng = R.id.ivLikeApng;
        public static final int ivLikeIcon = R.id.ivLikeIcon;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_background_image = R.id.iv_background_image;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_comment = R.id.iv_comment;
        public static final int iv_detail_image = R.id.iv_detail_image;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_more = R.id.iv_more;
        public static final int iv_praise = R.id.iv_praise;
        public static final int iv_share = R.id.iv_share;
        public static final int iv_star = R.id.iv_star;
        public static final int iv_star_apng = R.id.iv_star_apng;
        public static final int iv_timeline_image = R.id.iv_timeline_image;
        public static final int label = R.id.label;
        public static final int latelyEmotionList = R.id.latelyEmotionList;
        public static final int layoutLike = R.id.layoutLike;
        public static final int left_action = R.id.left_action;
        public static final int llComment = R.id.llComment;
        public static final int llContentView = R.id.llContentView;
        public static final int llLike = R.id.llLike;
        public static final int llReply = R.id.llReply;
        public static final int llShare = R.id.llShare;
        public static final int llToolbarParent = R.id.llToolbarParent;
        public static final int loadingProgress = R.id.loadingProgress;
        public static final int mViewPager = R.id.mViewPager;
        public static final int mediaArea = R.id.mediaArea;
        public static final int mediaButton = R.id.mediaButton;
        public static final int mediaCover = R.id.mediaCover;
        public static final int mediaRecycler = R.id.mediaRecycler;
        public static final int mediaText = R.id.mediaText;
        public static final int mention_friend = R.id.mention_friend;
        public static final int nestFrameLayout = R.id.nestFrameLayout;
        public static final int overlayArea = R.id.overlayArea;
        public static final int overlayTarget = R.id.overlayTarget;
        /**
         * The photo viewer's page fragment builds its image views in code. It gives only its
         * long-image view an id, taken from R rather than from this class.
         */
        public static final int photoView = R.id.photoView;
        public static final int photo_viewer_view_pager = R.id.photo_viewer_view_pager;
        public static final int playButton = R.id.playButton;
        public static final int playerView = R.id.playerView;
        public static final int playerViewContainer = R.id.playerViewContainer;
        public static final int praiseView = R.id.praiseView;
        public static final int publishButton = R.id.publishButton;
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int remove = R.id.remove;
        public static final int right_action = R.id.right_action;
        public static final int rotateButton = R.id.rotateButton;
        public static final int rv_images = R.id.rv_images;
        /**
         * bindTimeline hides this grid for a post with no images and returns early. Otherwise it
         * gives the grid min(count, 3) columns: 2 images make one row of 2, and 5 images lay out
         * as rows of 3 and 2.
         */
        public static final int rv_timeline_images = R.id.rv_timeline_images;
        public static final int scrollView = R.id.scrollView;
        public static final int seekBar = R.id.seekBar;
        public static final int seekPanel = R.id.seekPanel;
        public static final int seekTimeText = R.id.seekTimeText;
        public static final int select_comment_close_pic = R.id.select_comment_close_pic;
        public static final int select_comment_img_container = R.id.select_comment_img_container;
        public static final int select_comment_pic = R.id.select_comment_pic;
        public static final int select_image = R.id.select_image;
        public static final int send_comment = R.id.send_comment;
        public static final int skillItem = R.id.skillItem;
        public static final int slashDurationText = R.id.slashDurationText;
        public static final int smartRecycleView = R.id.smartRecycleView;
        public static final int stateLayout = R.id.stateLayout;
        public static final int statusBarBackground = R.id.statusBarBackground;
        public static final int timeline_detail_content = R.id.timeline_detail_content;
        public static final int toolIcon = R.id.toolIcon;
        public static final int toolLabel = R.id.toolLabel;
        public static final int visibilityItem = R.id.visibilityItem;
        public static final int toolbar = R.id.toolbar;
        public static final int toolbarAvatar = R.id.toolbarAvatar;
        public static final int toolbarLine = R.id.toolbarLine;
        public static final int topBar = R.id.topBar;
        public static final int topGap = R.id.topGap;
        public static final int top_header = R.id.top_header;
        public static final int transition_second_view = R.id.transition_second_view;
        public static final int transition_view = R.id.transition_view;
        /**
         * bindTimeline writes the post's text here. It passes null when the post has no dynamic
         * response.
         */
        public static final int tvContent = R.id.tvContent;
        /**
         * Takes the author's nickname, or null when the post carries no user info.
         */
        public static final int timelineNickname = R.id.timelineNickname;
        public static final int tvLeftTextAction = R.id.tvLeftTextAction;
        public static final int tvLike = R.id.tvLike;
        public static final int tvLikeCount = R.id.tvLikeCount;
        public static final int tvLinkContent = R.id.tvLinkContent;
        public static final int tvRightTitle = R.id.tvRightTitle;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tv_comment = R.id.tv_comment;
        public static final int tv_comment_count = R.id.tv_comment_count;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_distance = R.id.tv_distance;
        public static final int tv_label = R.id.tv_label;
        public static final int tv_more_action = R.id.tv_more_action;
        public static final int tv_nickname = R.id.tv_nickname;
        public static final int tv_praise = R.id.tv_praise;
        public static final int tv_share = R.id.tv_share;
        public static final int tv_star = R.id.tv_star;
        public static final int tv_tag = R.id.tv_tag;
        public static final int tv_title = R.id.tv_title;
        public static final int urlTag = R.id.urlTag;
        public static final int videoBlurBackground = R.id.videoBlurBackground;
        public static final int videoBlurImageView = R.id.videoBlurImageView;
        public static final int videoContainer = R.id.videoContainer;
        public static final int videoCover = R.id.videoCover;
        public static final int videoEdit = R.id.videoEdit;
        public static final int videoProgressController = R.id.videoProgressController;
        public static final int videoShadow = R.id.videoShadow;
        public static final int volumeLightPanel = R.id.volumeLightPanel;
        public static final int vp_timeline_detail_container = R.id.vp_timeline_detail_container;
        public static final int wordCount = R.id.wordCount;
        public static final int writeComment = R.id.writeComment;
        public static final int write_comment = R.id.write_comment;
    }

    /**
     * Layouts. Names mix several styles (GAME_SHARE_LAYOUT, activityCreateTimeline,
     * item_timeline_image) and often drop the timeline_ prefix of the file name. Search by the
     * right-hand side to find the XML file.
     */
    public static final class LayoutRes {
        public static final int GAME_SHARE_LAYOUT = R.layout.timeline_game_share_layout;
        public static final int HOT_LAYOUT = R.layout.timeline_hot_layout;
        public static final int activityAlbumImageGallery = R.layout.activity_album_image_gallery;
        public static final int activityCreateTimeline = R.layout.activity_create_timeline;
        public static final int activityTimelineCommentList = R.layout.activity_timeline_comment_list;
        public static final int activity_new_timeline_detail = R.layout.activity_new_timeline_detail;
        public static final int activity_photo_viewer = R.layout.activity_photo_viewer;
        public static final int albumBrowseItem = R.layout.timeline_album_browse_item;
        public static final int detail = R.layout.timeline_detail;
        public static final int detailCommentItem = R.layout.timeline_detail_comment_item;
        public static final int fragmentTimelineDetailV2 = R.layout.fragment_timeline_detail_v2;
        /**
         * The constant name differs from the file name: dialogTimelineDoric inflates
         * dialog_timeline_briralio.
         */
        public static final int dialogTimelineDoric = R.layout.dialog_timeline_briralio;
        public static final int emojiTextItem = R.layout.timeline_emoji_text_item;
        public static final int fragmentInVisibilityUser = R.layout.fragment_in_visibility_user;
        public static final int itemInVisibilityUser = R.layout.item_in_visibility_user;
        public static final int itemTimeline = R.layout.item_timeline;
        public static final int item_publish_image = R.layout.item_publish_image;
        public static final int item_publish_video = R.layout.item_publish_video;
        public static final int item_timeline_detail = R.layout.item_timeline_detail;
        /**
         * item_timeline_image and timelineImageItem (timeline_timeline_image_item) are two
         * different layout files, not one under two names.
         */
        public static final int item_timeline_image = R.layout.item_timeline_image;
        public static final int latelyEmotionItem = R.layout.timeline_lately_emotion_item;
        public static final int photo_viewer_bottom_panel = R.layout.photo_viewer_bottom_panel;
        public static final int photo_viewer_top_panel = R.layout.photo_viewer_top_panel;
        public static final int publishBottomView = R.layout.timeline_publish_bottom_view;
        public static final int replyCommentDialog = R.layout.timeline_reply_comment_dialog;
        /**
         * The loading, empty and error layouts keep their unprefixed file names.
         */
        public static final int state_empty = R.layout.state_empty;
        public static final int state_error = R.layout.state_error;
        public static final int state_loading = R.layout.state_loading;
        public static final int timelineImageItem = R.layout.timeline_timeline_image_item;
        public static final int timelinePublishToolItem = R.layout.timeline_timeline_publish_tool_item;
        public static final int timelineToolTopicAndLocation = R.layout.timeline_timeline_tool_topic_and_location;
        public static final int toolbarAvatarLayout = R.layout.timeline_toolbar_avatar_layout;
        public static final int videoPlayerController = R.layout.timeline_video_player_controller;
        public static final int viewTimeLineBottom = R.layout.view_time_line_bottom;
    }

    /**
     * Colours, each a timeline_-prefixed colour resource, named either in upper case or in
     * camelCase after the rest of the resource name.
     */
    public static final class Color2 {
        public static final int GRADIENT_END_COLOR = R.color.timeline_gradient_end_color;
        public static final int GRADIENT_START_COLOR = R.color.timeline_gradient_start_color;
        public static final int MENTION_BG_COLOR = R.color.timeline_mention_bg_color;
        public static final int MENTION_PRESSED_BG_COLOR = R.color.timeline_mention_pressed_bg_color;
        public static final int MENTION_TEXT_COLOR = R.color.timeline_mention_text_color;
        public static final int NICKNAME_COLOR = R.color.timeline_nickname_color;
        public static final int REPLY_LABEL_COLOR = R.color.timeline_reply_label_color;
        public static final int borderStroke = R.color.timeline_border_stroke;
        public static final int gif_badge_background = R.color.timeline_gif_badge_background;
        /**
         * Color2.image_placeholder is a colour, while DrawableRes.image_placeholder is a drawable.
         * The holder decides which kind of resource a call receives.
         */
        public static final int image_placeholder = R.color.timeline_image_placeholder;
        public static final int normalColor = R.color.timeline_normal_color;
        /**
         * The photo viewer's gradient colours are separate resources from GRADIENT_START_COLOR and
         * GRADIENT_END_COLOR, so each pair can change without the other.
         */
        public static final int photo_viewer_gradient_end = R.color.timeline_photo_viewer_gradient_end;
        public static final int photo_viewer_gradient_start = R.color.timeline_photo_viewer_gradient_start;
        public static final int photo_viewer_title_background = R.color.timeline_photo_viewer_title_background;
        public static final int selectedColor = R.color.timeline_selected_color;
        public static final int titleText = R.color.timeline_title_text;
        public static final int toolbarBackground = R.color.timeline_toolbar_background;
        public static final int triangleFill = R.color.timeline_triangle_fill;
    }

    public static final class Colors {
        public static final int contentBackground = R.color.timeline_content_background;
        public static final int gradientStart = R.color.timeline_gradient_start;
        public static final int plainBackground = R.color.timeline_plain_background;
        /**
         * Same resource as Color2.toolbarBackground, so either holder gives the same colour.
         */
        public static final int toolbarBackground = R.color.timeline_toolbar_background;
        public static final int toolbarIcon = R.color.timeline_toolbar_icon;
    }

    /**
     * Most drawable constants share either timeline_icon or timeline_placeholder. Each can be
     * pointed at its own drawable without affecting the others.
     */
    public static final class DrawableRes {
        /**
         * Both arrow states resolve to the same drawable, so switching between them leaves the
         * image as it is.
         */
        public static final int arrowCollapsed = R.drawable.timeline_icon;
        public static final int arrowExpanded = R.drawable.timeline_icon;
        public static final int boardBackgroundMultiline = R.drawable.timeline_placeholder;
        /**
         * icLiked is the only drawable here with a resource of its own. icUnliked shares
         * timeline_icon with most other constants.
         */
        public static final int icLiked = R.drawable.timeline_icon_liked;
        public static final int icUnliked = R.drawable.timeline_icon;
        public static final int iconBack = R.drawable.timeline_icon;
        public static final int icon_add_media = R.drawable.timeline_icon;
        /**
         * imagePlaceholder, image_placeholder and boardBackgroundMultiline all resolve to
         * timeline_placeholder.
         */
        public static final int imagePlaceholder = R.drawable.timeline_placeholder;
        public static final int image_placeholder = R.drawable.timeline_placeholder;
        public static final int pausedIcon = R.drawable.timeline_icon;
        public static final int playingIcon = R.drawable.timeline_icon;
    }

    /**
     * Strings. StringIds.iconBack and DrawableRes.iconBack share a name but are different kinds of
     * resource, so each must go to a call that takes that kind.
     */
    public static final class StringIds {
        public static final int backTitle = R.string.timeline_back_title;
        public static final int commentHint = R.string.timeline_comment_hint;
        public static final int commentReplyTitle = R.string.timeline_comment_reply_title;
        public static final int iconBack = R.string.timeline_icon_back;
        public static final int mentionLimitTip = R.string.timeline_mention_limit_tip;
        public static final int pageIndicator = R.string.timeline_page_indicator;
        public static final int replyHintFormat = R.string.timeline_reply_hint_format;
        public static final int saveImage = R.string.timeline_save_image;
        public static final int shareImageLimitTip = R.string.timeline_share_image_limit_tip;
    }

    /**
     * Animations. Every enter constant maps to fade_in and every exit constant to fade_out, so
     * these transitions all look alike.
     */
    public static final class AnimRes {
        public static final int backEnter = R.anim.fade_in;
        public static final int backExit = R.anim.fade_out;
        public static final int galleryExit = R.anim.fade_out;
        public static final int photoViewerEnter = R.anim.fade_in;
    }

    /**
     * Attributes of the publish tool item view. The array is what obtainStyledAttributes takes,
     * and each int is the index of one attribute within that array for reading it from the
     * returned TypedArray.
     */
    public static final class styleable {
        /**
         * Holds a reference to R's array, not a copy, so writing to its elements would change it
         * for every reader.
         */
        public static final int[] TimelinePublishToolItemView = R.styleable.TimelinePublishToolItemView;
        public static final int TimelinePublishToolItemView_labelText = R.styleable.TimelinePublishToolItemView_labelText;
        public static final int TimelinePublishToolItemView_secondaryText = R.styleable.TimelinePublishToolItemView_secondaryText;
    }

    /**
     * Themes. The theme constant points at TimelineTheme, so its name here differs from the
     * style's name.
     */
    public static final class StyleRes {
        public static final int TimelineDetailTheme = R.style.TimelineDetailTheme;
        public static final int theme = R.style.TimelineTheme;
    }

    /**
     * A font resource id. It becomes a Typeface only when loaded, for example through
     * ResourcesCompat.getFont.
     */
    public static final class FontRes {
        public static final int timeline_font = R.font.timeline_font;
    }
}
