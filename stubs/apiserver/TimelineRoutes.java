// Part of the replacement API server (see ApiServer): the community timeline. Posts, their praises,
// comments (first-level and replies, with praises), follows between users and reports are kept in
// memory; the signed-in user is the one LoginRoutes gave the access token to. It also keeps the
// image monitor's reports (load quality and load time of the pictures the feed shows).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimelineRoutes {
    /** Longest text a post may carry. */
    public static final int MAX_POST_LENGTH = 1000;
    /** The red dot a comment on the user's post raises (ApmRoutes.raise). */
    public static final String REPLY_BADGE = "timeline_reply";
    /** Longest text a comment may carry (the reply box's default limit). */
    public static final int MAX_COMMENT_LENGTH = 140;

    public static class Post {
        public String timelineId;
        public String uid;
        public String nickname;
        public String content;
        public List<String> images = new ArrayList<>();
        public String videoUrl;
        /** The video's length in seconds, as the app sent it. */
        public int videoLength;
        public int type;
        public final Set<String> praisers = new HashSet<>();
        /** The @mentions as the app sent them (aiteInfos: uid, start, end, nickName), or null. */
        public JsonElement mentions;
        /** Who may see it: a type of VISIBILITY; for 1 the uids it is hidden from. */
        public int visibilityType;
        public List<String> invisibleUids = new ArrayList<>();
    }

    /** The visibility choices the publish pre-check offers; their types are their positions. */
    static final String[][] VISIBILITY = {{"公开", "所有人可见"}, {"不给谁看", "选中的人不可见"}, {"仅自己可见", "只有自己能看到"}};

    public static class Comment {
        public String replyId;
        public String timelineId;
        /** The first-level comment this one answers; null for a first-level comment. */
        public String commentId;
        public String uid;
        public String nickname;
        public String content;
        public String toUid;
        public String toNickname;
        /** The pictures as the app sent them (imageItemList: uploaded file keys and sizes), or null. */
        public JsonElement images;
        /** The @mentions as the app sent them (aiteInfos: uid, start, end, nickName), or null. */
        public JsonElement mentions;
        public final Set<String> praisers = new HashSet<>();
    }

    public static class Report {
        public String reporterUid;
        public String type;
        public String targetId;
        public String targetUid;
        public String content;
    }

    private final LoginRoutes login;
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final Map<String, List<JsonElement>> materialReports = new HashMap<>();
    private int nextId = 1;
    ApmRoutes redDots;
    /** The black lists a follow is refused by. */
    MineRoutes blackLists;
    UploadRoutes upload;

    TimelineRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/content/common/recommend/v1/timeline/city/list", r -> latest(r.token(), r.body()));
        server.route("/content/v1/teenager/timeline/list", r -> page(viewer(r.token()), r.body(), null));
        server.route("/content/v1/common/timeline/list", r -> page(viewer(r.token()), r.body(), r.string("toUid")));
        server.route("/content/common/v2/common/timeline/detail", r -> detail(r.token(), r.string("timelineId")));
        server.route("/content/common/v1/timeline/publish/pre", r -> prePublish(r.token()));
        server.route("/content/common/v2/timeline/publish", r -> publish(r.token(), r.body()));
        server.route("/content/v1/timeline/delete", r -> deletePost(r.token(), r.string("timelineId")));
        server.route("/content/v1/timeline/praise/change", r -> praise(r.token(), r.body()));
        server.route("/content/v1/timeline/reply/add", r -> addComment(r.token(), r.body()));
        server.route("/content/v1/timeline/reply/list", r -> comments(r.token(), r.string("timelineId")));
        server.route("/content/v1/timeline/reply/detail/list", r -> commentDetail(r.token(), r.string("commentId")));
        server.route("/content/v1/timeline/reply/delete", r -> deleteComment(r.token(), r.string("replyId")));
        server.route("/content/v1/reply/praise", r -> praiseComment(r.token(), r.string("replyId"), r.body()));
        server.route("/commonUser/relation/v1/follow", r -> follow(r.token(), r.body()));
        server.route("/content/v1/report/add", r -> report(r.token(), r.body()));
        server.route("/search/v1/im", r -> searchPeople(r.token(), r.body()));
        server.route("/content/v1/visibility/user/list", r -> {
            JsonObject body = r.body();
            body.add("pageSize", body.get("limit"));
            return searchPeople(r.token(), body);
        });
        server.route("/materialMonitor/v1/material/quality/report", r -> materialReport("quality", r.body()));
        server.route("/materialMonitor/v1/material/period/report", r -> materialReport("period", r.body()));
    }

    // ---- for tests ----

    public void reset() {
        synchronized (login) {
            posts.clear();
            comments.clear();
            follows.clear();
            reports.clear();
            materialReports.clear();
        }
    }

    /** Adds a post (text, and photos if given) by another user, as if that user had published it; returns its id. */
    public String addPost(String uid, String nickname, String content, String... images) {
        synchronized (login) {
            Post post = new Post();
            post.timelineId = "t" + nextId++;
            post.uid = uid;
            post.nickname = nickname;
            post.content = content;
            post.images.addAll(java.util.Arrays.asList(images));
            post.type = images.length == 0 ? 3 : 1;
            posts.add(0, post);
            return post.timelineId;
        }
    }

    /** Adds a comment by another user under a post, as if that user had written it; returns its id. */
    public String addComment(String timelineId, String uid, String nickname, String content) {
        synchronized (login) {
            Comment comment = new Comment();
            comment.replyId = "r" + nextId++;
            comment.timelineId = timelineId;
            comment.uid = uid;
            comment.nickname = nickname;
            comment.content = content;
            comments.put(comment.replyId, comment);
            return comment.replyId;
        }
    }

    public Post post(String timelineId) {
        synchronized (login) {
            for (Post post : posts) {
                if (post.timelineId.equals(timelineId)) {
                    return post;
                }
            }
            return null;
        }
    }

    public List<Post> posts() {
        synchronized (login) {
            return new ArrayList<>(posts);
        }
    }

    public List<Comment> comments(String timelineId) {
        synchronized (login) {
            List<Comment> list = new ArrayList<>();
            for (Comment comment : comments.values()) {
                if (comment.timelineId.equals(timelineId)) {
                    list.add(comment);
                }
            }
            return list;
        }
    }

    /** uid follows toUid, as if that user had tapped follow (tests). */
    public void addFollow(String uid, String toUid) {
        synchronized (login) {
            follows.computeIfAbsent(uid, k -> new HashSet<>()).add(toUid);
        }
    }

    public boolean follows(String uid, String toUid) {
        synchronized (login) {
            return follows.getOrDefault(uid, new HashSet<>()).contains(toUid);
        }
    }

    /** The uids that uid follows. */
    Set<String> following(String uid) {
        synchronized (login) {
            return new HashSet<>(follows.getOrDefault(uid, new HashSet<>()));
        }
    }

    /** uid no longer follows toUid (a block ends the follow). */
    void unfollow(String uid, String toUid) {
        synchronized (login) {
            follows.getOrDefault(uid, new HashSet<>()).remove(toUid);
        }
    }

    /** The uids that follow uid. */
    Set<String> fans(String uid) {
        synchronized (login) {
            Set<String> fans = new HashSet<>();
            for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
                if (entry.getValue().contains(uid)) {
                    fans.add(entry.getKey());
                }
            }
            return fans;
        }
    }

    public List<Report> reports() {
        synchronized (login) {
            return new ArrayList<>(reports);
        }
    }

    /** The image monitor's reports of one kind ("quality" or "period"), oldest first. */
    public List<JsonElement> materialReports(String kind) {
        synchronized (login) {
            return new ArrayList<>(materialReports.getOrDefault(kind, new ArrayList<>()));
        }
    }

    // ---- endpoints ----

    private LoginRoutes.User viewer(String token) {
        synchronized (login) {
            try {
                return token == null || token.isEmpty() ? null : login.loggedIn(token);
            } catch (ApiServer.Failure e) {
                return null;
            }
        }
    }

    private LoginRoutes.User user(String token) throws ApiServer.Failure {
        synchronized (login) {
            return login.loggedIn(token);
        }
    }

    Object latest(String token, JsonObject body) {
        synchronized (login) {
            int pageNo = intOf(body, "pageNo", 0);
            int size = Math.max(1, intOf(body, "pageSize", 20));
            LoginRoutes.User viewer = viewer(token);
            List<Post> shown = new ArrayList<>(posts);
            shown.removeIf(post -> !visible(post, viewer));
            List<Object> list = new ArrayList<>();
            for (int i = pageNo * size; i < shown.size() && list.size() < size; i++) {
                list.add(bean(shown.get(i), viewer));
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", list);
            page.put("end", (pageNo + 1) * size >= shown.size());
            return page;
        }
    }

    Object page(LoginRoutes.User viewer, JsonObject body, String toUid) {
        synchronized (login) {
            String anchor = str(body, "anchor");
            int size = Math.max(1, intOf(body, "pageSize", 20));
            List<Object> list = new ArrayList<>();
            boolean started = anchor == null || anchor.isEmpty();
            String last = null;
            boolean more = false;
            for (Post post : posts) {
                if (!started) {
                    started = post.timelineId.equals(anchor);
                    continue;
                }
                if (toUid != null && !toUid.isEmpty() && !toUid.equals(post.uid) || !visible(post, viewer)) {
                    continue;
                }
                if (list.size() == size) {
                    more = true;
                    break;
                }
                list.add(bean(post, viewer));
                last = post.timelineId;
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", list);
            page.put("anchor", last);
            page.put("end", !more);
            return page;
        }
    }

    Object detail(String token, String timelineId) throws ApiServer.Failure {
        synchronized (login) {
            return bean(existing(timelineId), viewer(token));
        }
    }

    Object prePublish(String token) throws ApiServer.Failure {
        user(token);
        Map<String, Object> pre = new LinkedHashMap<>();
        List<Object> visibility = new ArrayList<>();
        for (int type = 0; type < VISIBILITY.length; type++) {
            visibility.add(Map.of("type", type, "content", VISIBILITY[type][0], "desc", VISIBILITY[type][1]));
        }
        pre.put("visibilityList", visibility);
        pre.put("showVisibility", 1);
        pre.put("locationShow", false);
        return pre;
    }

    Object publish(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = user(token);
            String content = str(body, "content");
            content = content == null ? "" : content.trim();
            List<String> images = new ArrayList<>();
            JsonElement items = body.get("imageItemList");
            if (items != null && items.isJsonArray()) {
                for (JsonElement item : items.getAsJsonArray()) {
                    images.add(stored(str(item.getAsJsonObject(), "imageUrl")));
                }
            }
            String video = str(body, "videoUrl");
            boolean hasVideo = video != null && !video.isEmpty();
            video = hasVideo ? stored(video) : video;
            if (content.isEmpty() && images.isEmpty() && !hasVideo) {
                throw new ApiServer.Failure("8501", "动态内容不能为空");
            }
            if (content.length() > MAX_POST_LENGTH) {
                throw new ApiServer.Failure("8502", "动态内容过长");
            }
            Post post = new Post();
            post.timelineId = "t" + nextId++;
            post.uid = user.uid;
            post.nickname = user.nickname;
            post.content = content;
            post.images = images;
            post.videoUrl = video;
            post.videoLength = intOf(body, "videoLength", 0);
            post.type = intOf(body, "dongtaiType", hasVideo ? 2 : images.isEmpty() ? 3 : 1);
            post.mentions = body.get("aiteInfos");
            post.visibilityType = intOf(body, "visibilityType", 0);
            if (post.visibilityType < 0 || post.visibilityType >= VISIBILITY.length) {
                throw new ApiServer.Failure("8504", "可见范围无效");
            }
            JsonElement hidden = body.get("invisibleUids");
            if (post.visibilityType == 1 && hidden != null && hidden.isJsonArray()) {
                for (JsonElement uid : hidden.getAsJsonArray()) {
                    post.invisibleUids.add(uid.getAsString());
                }
            }
            posts.add(0, post);
            return bean(post, user);
        }
    }

    Object deletePost(String token, String timelineId) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = user(token);
            Post post = existing(timelineId);
            if (!post.uid.equals(user.uid)) {
                throw new ApiServer.Failure("8503", "只能删除自己的动态");
            }
            posts.remove(post);
            comments.values().removeIf(c -> c.timelineId.equals(timelineId));
            return true;
        }
    }

    Object praise(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = user(token);
            Post post = existing(str(body, "timelineId"));
            boolean praise = body.has("praise") && body.get("praise").getAsBoolean();
            if (praise) {
                post.praisers.add(user.uid);
            } else {
                post.praisers.remove(user.uid);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("praise", praise);
            result.put("totalPraiseCount", String.valueOf(post.praisers.size()));
            result.put("iconId", str(body, "iconId"));
            return result;
        }
    }

    Object addComment(String token, JsonObject body) throws ApiServer.Failure {
        LoginRoutes.User owner;
        Object answer;
        synchronized (login) {
            LoginRoutes.User user = user(token);
            Post post = existing(str(body, "timelineId"));
            String content = str(body, "content");
            content = content == null ? "" : content.trim();
            JsonElement images = body.get("imageItemList");
            boolean hasImage = images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0;
            if (content.isEmpty() && !hasImage) {
                throw new ApiServer.Failure("8511", "评论内容不能为空");
            }
            if (content.length() > MAX_COMMENT_LENGTH) {
                throw new ApiServer.Failure("8512", "评论内容过长");
            }
            Comment comment = new Comment();
            comment.replyId = "r" + nextId++;
            comment.timelineId = post.timelineId;
            comment.uid = user.uid;
            comment.nickname = user.nickname;
            comment.content = content;
            comment.images = hasImage ? images : null;
            JsonElement mentions = body.get("aiteInfos");
            comment.mentions = mentions != null && mentions.isJsonArray() ? mentions : null;
            String commentId = str(body, "commentId");
            if (commentId != null && !commentId.isEmpty()) {
                Comment first = comments.get(commentId);
                if (first == null || first.commentId != null || !first.timelineId.equals(post.timelineId)) {
                    throw new ApiServer.Failure("8513", "评论已删除");
                }
                comment.commentId = commentId;
                Comment to = comments.get(str(body, "replyId"));
                to = to == null ? first : to;
                comment.toUid = to.uid;
                comment.toNickname = to.nickname;
            }
            comments.put(comment.replyId, comment);
            owner = post.uid.equals(user.uid) ? null : login.byUid(post.uid);
            answer = reply(comment, user);
        }
        if (owner != null && redDots != null) {
            redDots.raise(owner, REPLY_BADGE);
        }
        return answer;
    }

    Object comments(String token, String timelineId) throws ApiServer.Failure {
        synchronized (login) {
            Post post = existing(timelineId);
            LoginRoutes.User viewer = viewer(token);
            List<Object> list = new ArrayList<>();
            for (Comment c : comments(timelineId)) {
                if (c.commentId != null) {
                    continue;
                }
                Map<String, Object> item = reply(c, viewer);
                List<Object> sub = new ArrayList<>();
                for (Comment r : answers(c.replyId)) {
                    if (sub.size() < 2) {
                        sub.add(reply(r, viewer));
                    }
                }
                item.put("subReplies", sub);
                item.put("replyCount", answers(c.replyId).size());
                list.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("timelineId", timelineId);
            result.put("end", true);
            result.put("commentCount", comments(timelineId).size());
            result.put("praiseCount", post.praisers.size());
            result.put("list", list);
            return result;
        }
    }

    Object commentDetail(String token, String commentId) throws ApiServer.Failure {
        synchronized (login) {
            Comment first = comments.get(commentId);
            if (first == null) {
                throw new ApiServer.Failure("8513", "评论已删除");
            }
            LoginRoutes.User viewer = viewer(token);
            List<Object> replies = new ArrayList<>();
            for (Comment r : answers(commentId)) {
                replies.add(reply(r, viewer));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("commentInfo", reply(first, viewer));
            result.put("replies", replies);
            result.put("end", true);
            return result;
        }
    }

    Object deleteComment(String token, String replyId) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = user(token);
            Comment comment = comments.get(replyId);
            if (comment == null) {
                throw new ApiServer.Failure("8513", "评论已删除");
            }
            Post post = post(comment.timelineId);
            if (!comment.uid.equals(user.uid) && (post == null || !post.uid.equals(user.uid))) {
                throw new ApiServer.Failure("8514", "无权删除该评论");
            }
            comments.remove(replyId);
            comments.values().removeIf(c -> replyId.equals(c.commentId));
            return true;
        }
    }

    Object praiseComment(String token, String replyId, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = user(token);
            Comment comment = comments.get(replyId);
            if (comment == null) {
                throw new ApiServer.Failure("8513", "评论已删除");
            }
            if (body.has("status") && body.get("status").getAsBoolean()) {
                comment.praisers.add(user.uid);
            } else {
                comment.praisers.remove(user.uid);
            }
            return true;
        }
    }

    Object follow(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = user(token);
            String toUid = str(body, "toUid");
            if (toUid == null || toUid.isEmpty()) {
                throw new ApiServer.Failure("9101", "用户不存在");
            }
            if (toUid.equals(user.uid)) {
                throw new ApiServer.Failure("9102", "不能关注自己");
            }
            Set<String> mine = follows.computeIfAbsent(user.uid, k -> new HashSet<>());
            if (intOf(body, "action", 1) == 1) {
                if (blackLists != null && blackLists.isBlocked(toUid, user.uid)) {
                    throw new ApiServer.Failure("9104", "对方已将你拉黑，无法关注");
                }
                mine.add(toUid);
                return "1";
            }
            mine.remove(toUid);
            return "0";
        }
    }

    Object report(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = user(token);
            Report report = new Report();
            report.reporterUid = user.uid;
            report.type = str(body, "type");
            report.targetId = str(body, "targetId");
            report.targetUid = str(body, "targetUid");
            report.content = str(body, "content");
            if (report.type == null || report.targetId == null || report.targetId.isEmpty()) {
                throw new ApiServer.Failure("8521", "举报对象不存在");
            }
            if (user.uid.equals(report.targetUid)) {
                throw new ApiServer.Failure("8522", "不能举报自己");
            }
            for (Report r : reports) {
                if (r.reporterUid.equals(user.uid) && r.targetId.equals(report.targetId)) {
                    throw new ApiServer.Failure("8523", "已举报，请勿重复提交");
                }
            }
            reports.add(report);
            return true;
        }
    }

    /**
     * The people a user can @mention: those the user follows first, then the authors of posts and
     * comments, whose nickname holds the keyword (all of them for none), paged after the anchor's uid.
     */
    Object searchPeople(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = user(token);
            Map<String, String> people = new LinkedHashMap<>();
            for (String uid : follows.getOrDefault(user.uid, new HashSet<>())) {
                people.put(uid, uid);
            }
            for (Post post : posts) {
                people.put(post.uid, post.nickname == null ? post.uid : post.nickname);
            }
            for (Comment comment : comments.values()) {
                people.put(comment.uid, comment.nickname == null ? comment.uid : comment.nickname);
            }
            people.remove(user.uid);
            String keyword = str(body, "keyword");
            String anchor = str(body, "anchor");
            int size = Math.max(1, intOf(body, "pageSize", 20));
            boolean started = anchor == null || anchor.isEmpty();
            List<Object> list = new ArrayList<>();
            boolean more = false;
            for (Map.Entry<String, String> person : people.entrySet()) {
                if (!started) {
                    started = person.getKey().equals(anchor);
                    continue;
                }
                if (keyword != null && !person.getValue().contains(keyword.trim())) {
                    continue;
                }
                if (list.size() == size) {
                    more = true;
                    break;
                }
                Map<String, Object> found = new LinkedHashMap<>();
                found.put("uid", person.getKey());
                found.put("nickname", person.getValue());
                found.put("showName", person.getValue());
                list.add(found);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", list);
            page.put("anchor", list.isEmpty() ? null : ((Map<?, ?>) list.get(list.size() - 1)).get("uid"));
            page.put("end", !more);
            return page;
        }
    }

    Object materialReport(String kind, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            JsonElement list = body.get("list");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                throw new ApiServer.Failure("8531", "上报内容为空");
            }
            List<JsonElement> kept = materialReports.computeIfAbsent(kind, k -> new ArrayList<>());
            list.getAsJsonArray().forEach(kept::add);
            return String.valueOf(kept.size());
        }
    }

    // ---- helpers ----

    /** The URL of an uploaded object (the app sends its file key); an address is kept as sent. */
    private String stored(String key) throws ApiServer.Failure {
        String url = key == null ? null : key.startsWith("http") ? key : upload.urlOf(key);
        if (url == null) {
            throw new ApiServer.Failure("8505", "文件不存在，请重新上传");
        }
        return url;
    }

    /** Whether viewer may see the post: its author always; others unless only-me, or hidden from them. */
    private static boolean visible(Post post, LoginRoutes.User viewer) {
        if (viewer != null && viewer.uid.equals(post.uid)) {
            return true;
        }
        return post.visibilityType == 0 || post.visibilityType == 1 && (viewer == null || !post.invisibleUids.contains(viewer.uid));
    }

    private Post existing(String timelineId) throws ApiServer.Failure {
        Post post = timelineId == null ? null : post(timelineId);
        if (post == null) {
            throw new ApiServer.Failure("8504", "动态已删除");
        }
        return post;
    }

    private List<Comment> answers(String commentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (commentId.equals(c.commentId)) {
                list.add(c);
            }
        }
        return list;
    }

    private Map<String, Object> bean(Post post, LoginRoutes.User viewer) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("timelineId", post.timelineId);
        info.put("timelineType", post.type);
        info.put("textContent", post.content);
        info.put("praise", viewer != null && post.praisers.contains(viewer.uid));
        info.put("praiseCount", post.praisers.size());
        info.put("commentCount", comments(post.timelineId).size());
        List<Object> images = new ArrayList<>();
        for (String url : post.images) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("imageUrl", url);
            image.put("standardUrl", url);
            image.put("order", images.size() + 1);
            images.add(image);
        }
        info.put("imageList", images);
        info.put("timelineImageCount", images.size());
        if (post.videoUrl != null) {
            info.put("videoList", List.of(Map.of("videoUrl", post.videoUrl, "videoLength", post.videoLength)));
        }
        if (post.mentions != null) {
            info.put("aiteInfoDTOList", post.mentions);
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", post.uid);
        user.put("nickname", post.nickname);
        user.put("follow", viewer != null && follows(viewer.uid, post.uid));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("dynamicResponse", info);
        bean.put("userInfoResponse", user);
        return bean;
    }

    private Map<String, Object> reply(Comment c, LoginRoutes.User viewer) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("replyId", c.replyId);
        item.put("commentId", c.commentId == null ? c.replyId : c.commentId);
        item.put("content", c.content);
        item.put("replierUid", c.uid);
        item.put("replierNickname", c.nickname);
        item.put("praiseCount", c.praisers.size());
        item.put("praise", viewer != null && c.praisers.contains(viewer.uid));
        item.put("isFirstLevel", c.commentId == null);
        if (c.images != null) {
            item.put("replyImageItemList", c.images);
        }
        if (c.mentions != null) {
            item.put("aiteInfoDTOList", c.mentions);
        }
        if (c.toUid != null) {
            Map<String, Object> sup = new LinkedHashMap<>();
            sup.put("supReplierUid", c.toUid);
            sup.put("supReplierNickname", c.toNickname);
            item.put("supReplyInfo", sup);
        }
        return item;
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject body, String key, int fallback) {
        JsonElement e = body.get(key);
        try {
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }
}
