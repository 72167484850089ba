// Stand-in for the NIM IM SDK's client core together with the NIM server it talks to (the SDK has no such class):
// every NIMClient service is this one object. The "server" part keeps, for every account in the process, its message
// history per session, its recent contacts with unread counts and the custom notifications not yet handed to it;
// the "client" part is the one logged-in account of this process with its login state and the observers the app
// registered. Observers and request callbacks run on the main thread (posted to the main Looper).
// NimServer is the server-side entry that other parties use.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Everything here happens at once inside the process under this object's lock, unlike the SDK,
 * which talks to the NIM server over the network. Login contacts nothing, and the server side is
 * only the per-account stores map, so histories, contacts and pending notifications last only
 * until the process ends or reset runs.
 */
public final class NimCore implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, UserService {
    static final NimCore INSTANCE = new NimCore();
    private static final int OK = 200;
    private static final int ERR_TOKEN = 302;
    private static final int ERR_NOT_LOGGED_IN = 1000;

    private final Map<String, Store> stores = new HashMap<>();
    private final Map<String, String[]> userInfos = new HashMap<>();
    private String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private String chattingAccount;
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();

    private NimCore() {
    }

    private static final class Store {
        final Map<String, List<Message>> sessions = new HashMap<>();
        final Map<String, Contact> contacts = new HashMap<>();
        final List<CustomNotification> pending = new ArrayList<>();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    synchronized StatusCode status() {
        return status;
    }

    /** The account logged in here, or null (used by the stand-in's AVChatManager). */
    public static String loggedInAccount() {
        synchronized (INSTANCE) {
            return INSTANCE.status == StatusCode.LOGINED ? INSTANCE.account : null;
        }
    }

    private Store store(String acc) {
        Store s = stores.get(acc);
        if (s == null) {
            s = new Store();
            stores.put(acc, s);
        }
        return s;
    }

    private void setStatus(StatusCode code) {
        status = code;
        for (Observer<StatusCode> o : statusObservers) post(() -> o.onEvent(code));
    }

    // ---- auth ----

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        Call<LoginInfo> call = new Call<>();
        // Only a missing account or token is refused, with 302 and PWD_ERROR. Any other token logs
        // in, where the NIM server checks the token against the account.
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            call.complete(ERR_TOKEN, null);
            return call;
        }
        account = info.getAccount();
        chattingAccount = null;
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.SYNCING);
        setStatus(StatusCode.LOGINED);
        call.complete(OK, info);
        flushNotifications();
        return call;
    }

    @Override
    public synchronized void logout() {
        account = null;
        chattingAccount = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    // ---- messages ----

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The resend flag is ignored, so a resent message is delivered like a new one. Because add
        // drops a uuid already in the session list, resending the same message leaves the
        // histories unchanged.
        Call<Void> call = new Call<>();
        Message m = (Message) message;
        if (account == null || status != StatusCode.LOGINED) {
            m.status = MsgStatusEnum.fail;
            call.complete(ERR_NOT_LOGGED_IN, null);
            return call;
        }
        deliver(account, m);
        call.complete(OK, null);
        return call;
    }

    /** The server's handling of a message from an account: kept for the sender and handed on to the receiver. */
    synchronized void deliver(String from, Message m) {
        // The session type is never read, so every session id is taken as a receiving account. A
        // team message is stored and delivered like a P2P one, not handed to team members as the
        // SDK does.
        String to = m.sessionId;
        m.fromAccount = from;
        m.status = MsgStatusEnum.success;
        add(store(from), to, m, false);
        if (to == null || to.equals(from)) return;
        Message copy = m.copy(from);
        boolean viewing = to.equals(account) && from.equals(chattingAccount);
        add(store(to), from, copy, !viewing);
        if (to.equals(account)) {
            for (Observer<List<IMMessage>> o : messageObservers) post(() -> o.onEvent(new ArrayList<>(Collections.singletonList(copy))));
        }
    }

    private static void add(Store s, String sessionId, Message m, boolean unread) {
        List<Message> list = s.sessions.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            s.sessions.put(sessionId, list);
        }
        for (Message old : list) {
            if (old.uuid.equals(m.uuid)) return;
        }
        list.add(m);
        Contact c = s.contacts.get(sessionId);
        if (c == null) {
            c = new Contact(sessionId);
            s.contacts.put(sessionId, c);
        }
        c.last = m;
        if (unread) c.unread++;
    }

    @Override
    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        Call<Void> call = new Call<>();
        if (account == null || status != StatusCode.LOGINED) {
            call.complete(ERR_NOT_LOGGED_IN, null);
            return call;
        }
        deliver(account, notification);
        call.complete(OK, null);
        return call;
    }

    /** The server's handling of a custom notification: handed to the receiver when it is logged in here and observes
     * notifications, else kept for it unless the sender asked for online receivers only. */
    synchronized void deliver(String from, CustomNotification n) {
        n.setFromAccount(from);
        n.setTime(System.currentTimeMillis());
        String to = n.getSessionId();
        if (to == null) return;
        boolean online = to.equals(account) && status == StatusCode.LOGINED;
        if (!online && n.isSendToOnlineUserOnly()) return;
        store(to).pending.add(n.copyForReceiver());
        if (online) flushNotifications();
    }

    private void flushNotifications() {
        if (account == null || notificationObservers.isEmpty()) return;
        Store s = store(account);
        List<CustomNotification> list = new ArrayList<>(s.pending);
        s.pending.clear();
        for (CustomNotification n : list) {
            for (Observer<CustomNotification> o : notificationObservers) post(() -> o.onEvent(n));
        }
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        Call<List<IMMessage>> call = new Call<>();
        List<IMMessage> older = new ArrayList<>();
        List<Message> list = account == null ? null : store(account).sessions.get(anchor.getSessionId());
        if (list != null) {
            for (Message m : list) {
                if (m.uuid.equals(anchor.getUuid())) break;
                if (m.time <= anchor.getTime()) older.add(m);
            }
        }
        List<IMMessage> page = new ArrayList<>(older.subList(Math.max(0, older.size() - limit), older.size()));
        if (!asc) Collections.reverse(page);
        call.complete(OK, page);
        return call;
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts(MsgTypeEnum filter) {
        Call<List<RecentContact>> call = new Call<>();
        List<RecentContact> out = new ArrayList<>();
        if (account != null) {
            for (Contact c : store(account).contacts.values()) {
                if (c.last.type != filter) out.add(c.snapshot());
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        call.complete(OK, out);
        return call;
    }

    @Override
    public synchronized RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        Contact c = account == null ? null : store(account).contacts.get(contactId);
        return c == null ? null : c.snapshot();
    }

    @Override
    public synchronized void clearUnreadCount(String acc, SessionTypeEnum sessionType) {
        Contact c = account == null ? null : store(account).contacts.get(acc);
        if (c != null) c.unread = 0;
    }

    @Override
    public synchronized void deleteRecentContact2(String acc, SessionTypeEnum sessionType) {
        if (account != null) store(account).contacts.remove(acc);
    }

    @Override
    public synchronized void clearChattingHistory(String acc, SessionTypeEnum sessionType) {
        if (account != null) store(account).sessions.remove(acc);
    }

    @Override
    public synchronized void deleteChattingHistory(IMMessage message) {
        if (account == null || message == null) return;
        Store s = store(account);
        List<Message> list = s.sessions.get(message.getSessionId());
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uuid.equals(message.getUuid())) {
                list.remove(i);
                break;
            }
        }
        Contact c = s.contacts.get(message.getSessionId());
        if (c != null && c.last.uuid.equals(message.getUuid()) && !list.isEmpty()) c.last = list.get(list.size() - 1);
    }

    /** Messages of the session being viewed do not add to its unread count. */
    @Override
    public synchronized void setChattingAccount(String acc, SessionTypeEnum sessionType) {
        chattingAccount = acc;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(messageObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        register(notificationObservers, observer, register);
        if (register) {
            synchronized (this) {
                flushNotifications();
            }
        }
    }

    private static <T> void register(List<T> list, T o, boolean register) {
        if (!register) list.remove(o);
        else if (!list.contains(o)) list.add(o);
    }

    // ---- users ----

    @Override
    public synchronized NimUserInfo getUserInfo(String acc) {
        // Any non-null account gets a profile object, whose name and avatar are null when none was
        // set. The SDK's UserService instead gives null for a user it holds no data for.
        if (acc == null) return null;
        String[] info = userInfos.get(acc);
        String name = info == null ? null : info[0];
        String avatar = info == null ? null : info[1];
        return new NimUserInfo() {
            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        };
    }

    synchronized void setUserInfo(String acc, String name, String avatar) {
        userInfos.put(acc, new String[]{name, avatar});
    }

    /** The accounts' profiles stay: the backend hands them over when it makes or changes an account, not per test. */
    synchronized void reset() {
        stores.clear();
        account = null;
        chattingAccount = null;
        status = StatusCode.UNLOGIN;
        statusObservers.clear();
        messageObservers.clear();
        notificationObservers.clear();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- model ----

    /** The stand-in's IMMessage. Each account holds its own copy; a P2P copy's session id is the other party. */
    public static final class Message implements IMMessage {
        final String uuid;
        final String sessionId;
        final SessionTypeEnum sessionType;
        final MsgTypeEnum type;
        final String content;
        final MsgAttachment attachment;
        final long time;
        String fromAccount;
        MsgStatusEnum status = MsgStatusEnum.sending;
        Map<String, Object> remoteExtension;
        NIMAntiSpamOption antiSpamOption;

        public Message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, String content, MsgAttachment attachment, long time) {
            this(UUID.randomUUID().toString().replace("-", ""), sessionId, sessionType, type, content, attachment, time);
            synchronized (INSTANCE) {
                fromAccount = INSTANCE.account;
            }
        }

        private Message(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, String content, MsgAttachment attachment, long time) {
            this.uuid = uuid;
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.type = type;
            this.content = content;
            this.attachment = attachment;
            this.time = time;
        }

        Message copy(String newSessionId) {
            Message m = new Message(uuid, newSessionId, sessionType, type, content, attachment, time);
            m.fromAccount = fromAccount;
            m.status = status;
            m.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
            m.antiSpamOption = antiSpamOption;
            return m;
        }

        public String getUuid() {
            return uuid;
        }

        public String getSessionId() {
            return sessionId;
        }

        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public MsgTypeEnum getMsgType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public MsgAttachment getAttachment() {
            return attachment;
        }

        public long getTime() {
            return time;
        }

        public MsgStatusEnum getStatus() {
            return status;
        }

        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }

        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            this.remoteExtension = remoteExtension == null ? null : new LinkedHashMap<>(remoteExtension);
        }

        public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
            this.antiSpamOption = option;
        }
    }

    private static final class Contact implements RecentContact {
        final String contactId;
        Message last;
        int unread;

        Contact(String contactId) {
            this.contactId = contactId;
        }

        Contact snapshot() {
            Contact c = new Contact(contactId);
            c.last = last;
            c.unread = unread;
            return c;
        }

        public String getContactId() {
            return contactId;
        }

        public String getContent() {
            return last.content;
        }

        public MsgTypeEnum getMsgType() {
            return last.type;
        }

        public long getTime() {
            return last.time;
        }

        public int getUnreadCount() {
            return unread;
        }
    }

    /** A request's result, handed to the callback on the main thread once both are there. */
    private static final class Call<T> implements AbortableFuture<T> {
        private boolean done;
        private int code;
        private T result;
        private RequestCallback<T> callback;

        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done && callback != null) fire();
        }

        synchronized void complete(int code, T result) {
            this.done = true;
            this.code = code;
            this.result = result;
            if (callback != null) fire();
        }

        private void fire() {
            RequestCallback<T> cb = callback;
            callback = null;
            int c = code;
            T r = result;
            post(() -> {
                if (c == OK) cb.onSuccess(r);
                else cb.onFailed(c);
            });
        }
    }
}
