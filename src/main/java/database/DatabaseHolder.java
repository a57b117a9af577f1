/*
 * Keeps one message database, for the logged-in account, and six repositories over its DAOs in a
 * single shared instance. saveUser swaps them: it closes any open database and clears every
 * repository, then, for a non-null user, builds and opens that account's database and wraps its
 * DAOs. The getters read the fields without taking the lock. They return null before the first
 * login and after logout, so every caller must check.
 */
package database;

import androidx.annotation.Nullable;

import com.velvatra.environment.EnvironmentService;
import com.velvatra.hermes.db.HermesDB;
import com.velvatra.hermes.sdk.adapter.login.LoginUser;

import app.db.repository.BookmarkRepository;
import app.db.repository.CommInfoRepository;
import app.db.repository.MessageRepository;
import app.db.repository.ReportRepository;
import app.db.repository.SessionInfoRepository;
import app.db.repository.SessionRepository;

/**
 * Holds the message database of the logged-in account and its repositories. saveUser opens the
 * account's database (or closes it on logout); until then every repository is null.
 */
public final class DatabaseHolder {
    private static final DatabaseHolder INSTANCE = new DatabaseHolder();

    private HermesDB db;
    private MessageRepository messageRepository;
    private SessionRepository sessionRepository;
    private SessionInfoRepository sessionInfoRepository;
    private CommInfoRepository commInfoRepository;
    private BookmarkRepository bookmarkRepository;
    private ReportRepository reportRepository;

    private DatabaseHolder() {
    }

    public static DatabaseHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static DatabaseHolder database() {
        return INSTANCE;
    }

    /**
     * The old database is closed and all repositories are cleared before anything new is built. If
     * building or opening then throws, no repository is left pointing at the closed database; they
     * stay null.
     */
    public synchronized void saveUser(@Nullable LoginUser user) {
        if (db != null) {
            db.close();
            db = null;
        }
        messageRepository = null;
        sessionRepository = null;
        sessionInfoRepository = null;
        commInfoRepository = null;
        bookmarkRepository = null;
        reportRepository = null;
        if (user == null) {
            return;
        }
        // Both arguments of buildDatabase are the account id of the given user.
        db = HermesDB.Companion.buildDatabase(EnvironmentService.getInstance().getContext(), user.getAccId(), user.getAccId());
        // Opened here, under this lock: a later close never overlaps a first open on another thread.
        db.getOpenHelper().getWritableDatabase();
        // Each repository wraps a DAO of this database. A reference kept from before the next
        // saveUser still wraps the DAO of the database closed there, so callers should fetch
        // repositories again instead of caching them.
        messageRepository = new MessageRepository(db.messageDao());
        sessionRepository = new SessionRepository(db.sessionDao());
        sessionInfoRepository = new SessionInfoRepository(db.sessionInfoDao());
        commInfoRepository = new CommInfoRepository(db.commInfoDao());
        bookmarkRepository = new BookmarkRepository(db.bookmarkDao());
        reportRepository = new ReportRepository(db.reportInfoDao());
    }

    @Nullable
    public MessageRepository getMessageRepository() {
        // There is no lock here, so a reader that races saveUser can get null during an account
        // switch.
        return messageRepository;
    }

    @Nullable
    public SessionRepository getSessionRepository() {
        return sessionRepository;
    }

    @Nullable
    public SessionInfoRepository getSessionInfoRepository() {
        return sessionInfoRepository;
    }

    @Nullable
    public CommInfoRepository getCommInfoRepository() {
        return commInfoRepository;
    }

    @Nullable
    public BookmarkRepository getBookmarkRepository() {
        return bookmarkRepository;
    }

    @Nullable
    public ReportRepository getReportRepository() {
        return reportRepository;
    }
}
