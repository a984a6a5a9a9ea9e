package stubs.web;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The console web service stand-in's state: accounts (regions) with their departments, computer
 * groups, requests and session policy, and technicians with their passwords, two-factor codes and
 * permissions; loaded from the seed file and changed by every call. Also what the app hands in
 * (crash reports, uploaded logs, session reports) and the push channels.
 *
 * The handlers change it while holding its lock (synchronized on this object); the methods a test
 * calls take the lock themselves.
 */
public final class State {
    /** Port of the agent stand-in that getserverbyid points the session at (0 until one is set). */
    public volatile int agentPort;
    /** How long a push poll is held open when nothing is published (milliseconds). */
    public volatile long pushHoldMillis;
    /** The keep-alive period the login and keep-alive replies give (milliseconds). */
    public volatile int keepAliveTimer;
    /** The request-list period the request replies give (milliseconds). */
    public volatile int requestListTimer;
    /**
     * Whether the pre-login's two-factor question carries the cancel2fa page (the app then opens it
     * instead of asking for the recovery code). Off by default.
     */
    public volatile boolean preLoginCancel2faUrl;
    /** How long a login lasts without calls (no keep-alive) before its seat is free (milliseconds). */
    public volatile long loginTimeoutMillis;
    /** The push subscribe key the login reply gives and the push poll checks. */
    public volatile String subscribeKey;
    /** The stand-in's own origin, e.g. http://127.0.0.1:40123; the URLs in replies point at it. */
    public final String origin;
    private final File seed;

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, Technician> technicians = new LinkedHashMap<>();
    final Map<Integer, Request> requests = new LinkedHashMap<>();
    final Map<String, Login> logins = new HashMap<>();
    final Map<String, PendingLogin> loginTokens = new HashMap<>();

    private final List<Map<String, String>> crashes = new ArrayList<>();
    private final List<LogUpload> logUploads = new ArrayList<>();
    private final List<Map<String, String>> sessionReports = new ArrayList<>();
    private final List<String> wakeOnLans = new ArrayList<>();
    /** Install PINs of computers being added: PIN -> the group they go to (and its account). */
    final Map<String, Object[]> installPins = new HashMap<>();
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    private int nextRequestId;
    private int nextGroupId;
    private int nextLogRequestId = 1;
    private final AtomicLong lastTimeToken = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    /** One account of the company: a region the technicians log in to, with its own data. */
    public static final class Account {
        public final int id;
        public final String label;
        public final String region;
        public final String regionName;
        public int seats;
        /** Links given at login by name (history, admin, tickets, changepasswd, cancel2fa): a path on the origin, "" for none. */
        public final Map<String, String> links = new LinkedHashMap<>();
        /** The session policy given by getserverbyid (deny/allow/disable flags by tag name). */
        public final Map<String, String> policy = new LinkedHashMap<>();
        public final Map<String, String> surveys = new LinkedHashMap<>();
        public final Map<Integer, String> departments = new LinkedHashMap<>();
        /** The root of the computer tree (id 0, no name). */
        public final Group root = new Group(0, "", null);
        /** Whether a login to this account is answered with a custom login form first. */
        public boolean customLoginForm;

        Account(int id, String label, String region, String regionName) {
            this.id = id;
            this.label = label;
            this.region = region;
            this.regionName = regionName;
        }
    }

    /** A technician, who may belong to several accounts. */
    public static final class Technician {
        public final int id;
        public final String username;
        public String name;
        public String email;
        /** The password as typed; null once it was changed by hash only. */
        public String password;
        /** The password's MD5 as the app sends it (upper-case hex of its ISO-8859-1 bytes). */
        public String md5;
        public final List<Integer> accountIds = new ArrayList<>();
        public final Set<Integer> departmentIds = new LinkedHashSet<>();
        /** TechPermissions by tag name, given as is in the login reply. */
        public final Map<String, String> permissions = new LinkedHashMap<>();
        /** new_session_default_queue_policy by tag name, if the seed gives one. */
        public final Map<String, String> queuePolicy = new LinkedHashMap<>();
        /** Two-factor code asked at pre-login ("" for none) and the recovery code that turns it off. */
        public String twoFactorCode = "";
        public String recoveryCode = "";
        public boolean customLoginForm;
        public int tickets;
        /** Logged in elsewhere (not through this stand-in): on which accounts, how and with how many sessions. */
        public final Set<Integer> onlineElsewhere = new LinkedHashSet<>();
        public int loginTypeElsewhere = 1;
        public int sessionsElsewhere;
        /** The last 0x300 / 0x301 state the app set. */
        public final Map<String, String> states = new HashMap<>();
        /** A log upload asked for at the next keep-alive (0 for none). */
        public int pendingLogRequest;

        Technician(int id, String username) {
            this.id = id;
            this.username = username;
        }

        public boolean can(String permission) {
            String value = permissions.get(permission);
            return value == null || !(value.equals("0") || value.equalsIgnoreCase("false"));
        }
    }

    /** A group of computers; groups nest. */
    public static final class Group {
        public final int id;
        public String name;
        public Group parent;
        public final List<Group> groups = new ArrayList<>();
        public final List<Computer> computers = new ArrayList<>();

        Group(int id, String name, Group parent) {
            this.id = id;
            this.name = name;
            this.parent = parent;
        }
    }

    /** A computer in "my computers". */
    public static final class Computer {
        public final String uid;
        public String name;
        public String domain = "";
        public String version = "";
        public String description = "";
        public boolean online;
        /** GMT "yyyy-MM-dd HH:mm:ss"; an online computer is seen now. */
        public String lastSeen = "";
        public String lastAccess = "";

        Computer(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    public enum RequestState { PENDING, WAITING, IN_SESSION, CLOSED }

    /** A support request (a customer waiting, or a session on one of the computers). */
    public static final class Request {
        public final int id;
        public final Account account;
        public final String key;
        public String serverId;
        public String customerName = "";
        public String customerEmail = "";
        public String customerNumber = "";
        public String computerName = "";
        public String computerDomain = "";
        public String description = "";
        public boolean hideDetails;
        /** "global", "department" (queueId = department id) or "tech" (queueId = technician id). */
        public String queue = "global";
        public int queueId;
        public RequestState state = RequestState.WAITING;
        /** The technician in session with it. */
        public Technician tech;
        public long created = System.currentTimeMillis();
        public String pin = "";
        public String computerUid = "";
        public boolean paused;
        /** Whether a technician transferred it to its present queue (with this comment). */
        public boolean transferred;
        public String transferComment = "";
        /** Who was invited to join the session (transfer with invitetojoin), as "department:id" or "tech:id". */
        public String invited = "";
        /** Why it was closed (rejected, closed, transferred away...). */
        public String closedBy = "";

        Request(int id, Account account, String key) {
            this.id = id;
            this.account = account;
            this.key = key;
        }
    }

    /** A login through this stand-in: its key, its push channel and whether it still counts. */
    public static final class Login {
        public final String loginKey;
        public final Technician tech;
        public final Account account;
        public final String channel;
        public final long created = System.currentTimeMillis();
        public long lastSeen = created;
        public boolean active = true;
        /** Why it ended (logout, kicked, replaced). */
        public String endReason = "";

        Login(String loginKey, Technician tech, Account account, String channel) {
            this.loginKey = loginKey;
            this.tech = tech;
            this.account = account;
            this.channel = channel;
        }
    }

    /** A login token given by the pre-login for one account, spent by the login. */
    static final class PendingLogin {
        final Technician tech;
        final Account account;

        PendingLogin(Technician tech, Account account) {
            this.tech = tech;
            this.account = account;
        }
    }

    /** A log file the app uploaded on a log request. */
    public static final class LogUpload {
        public final String logRequestId;
        public final String username;
        public final String fileName;
        public final String fileSize;
        public final String fileCount;
        /** The file's text (the upload is Base64). */
        public final String content;

        LogUpload(String logRequestId, String username, String fileName, String fileSize, String fileCount, String content) {
            this.logRequestId = logRequestId;
            this.username = username;
            this.fileName = fileName;
            this.fileSize = fileSize;
            this.fileCount = fileCount;
            this.content = content;
        }
    }

    /** A push channel: the messages published to it, each with its time token. */
    private static final class Channel {
        final List<long[]> tokens = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
    }

    public State(File seed, String origin) {
        this.seed = seed;
        this.origin = origin;
        load();
    }

    /**
     * Reads the seed again and forgets everything since: logins, login tokens, changed requests and
     * groups, crash reports, uploaded logs and session reports (for tests that want a fresh start).
     */
    public synchronized void reset() {
        accounts.clear();
        technicians.clear();
        requests.clear();
        logins.clear();
        loginTokens.clear();
        crashes.clear();
        logUploads.clear();
        sessionReports.clear();
        wakeOnLans.clear();
        installPins.clear();
        preLoginCancel2faUrl = false;
        load();
    }

    private void load() {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            root = factory.newDocumentBuilder().parse(seed).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("can't read the seed " + seed + ": " + e.getMessage(), e);
        }
        keepAliveTimer = intAttr(root, "keepalivetimer", 30000);
        requestListTimer = intAttr(root, "requestlisttimer", 30000);
        pushHoldMillis = intAttr(root, "pushhold", 20) * 1000L;
        loginTimeoutMillis = intAttr(root, "logintimeout", 120) * 1000L;
        subscribeKey = attr(root, "subscribekey", "sub-standin");

        int maxGroup = 0;
        int maxRequest = 0;
        List<Element> requestElements = new ArrayList<>();
        for (Element a : children(root, "account")) {
            Account account = new Account(intAttr(a, "id", 0), attr(a, "label", ""), attr(a, "region", ""), attr(a, "regionname", ""));
            account.seats = intAttr(a, "seats", 100);
            account.customLoginForm = Boolean.parseBoolean(attr(a, "customloginform", "false"));
            for (String link : new String[]{"history", "admin", "tickets", "changepasswd", "cancel2fa"}) {
                account.links.put(link, attr(a, link, ""));
            }
            for (Element p : children(a, "policy")) {
                copyAttributes(p, account.policy);
            }
            for (Element s : children(a, "survey")) {
                account.surveys.put(attr(s, "name", ""), attr(s, "url", ""));
            }
            for (Element d : children(a, "department")) {
                account.departments.put(intAttr(d, "id", 0), attr(d, "name", ""));
            }
            maxGroup = Math.max(maxGroup, readGroup(a, account.root));
            for (Element r : children(a, "request")) {
                requestElements.add(r);
            }
            accounts.put(account.id, account);
        }
        for (Element t : children(root, "technician")) {
            Technician tech = new Technician(intAttr(t, "id", 0), attr(t, "username", ""));
            tech.name = attr(t, "name", tech.username);
            tech.email = attr(t, "email", tech.username);
            tech.password = attr(t, "password", "");
            tech.md5 = md5(tech.password);
            String md5 = attr(t, "md5", "");
            if (!md5.isEmpty() && !md5.equalsIgnoreCase(tech.md5)) {
                throw new IllegalArgumentException("seed: the md5 of " + tech.username + " is not the MD5 of its password");
            }
            for (String id : list(attr(t, "accounts", ""))) {
                tech.accountIds.add(Integer.parseInt(id));
            }
            for (String id : list(attr(t, "departments", ""))) {
                tech.departmentIds.add(Integer.parseInt(id));
            }
            tech.twoFactorCode = attr(t, "twofactor", "");
            tech.recoveryCode = attr(t, "recovery", "");
            tech.customLoginForm = Boolean.parseBoolean(attr(t, "customloginform", "false"));
            tech.tickets = intAttr(t, "tickets", 0);
            if (Boolean.parseBoolean(attr(t, "online", "false"))) {
                tech.onlineElsewhere.addAll(tech.accountIds);
            }
            tech.loginTypeElsewhere = intAttr(t, "logintype", 1);
            tech.sessionsElsewhere = intAttr(t, "sessions", 0);
            for (Element p : children(t, "permissions")) {
                copyAttributes(p, tech.permissions);
                for (Element q : children(p, "new_session_default_queue_policy")) {
                    copyAttributes(q, tech.queuePolicy);
                }
            }
            technicians.put(tech.id, tech);
        }
        for (Element r : requestElements) {
            Account account = accounts.get(intAttr((Element) r.getParentNode(), "id", 0));
            int id = intAttr(r, "id", 0);
            Request request = new Request(id, account, newKey(16));
            request.serverId = attr(r, "serverid", String.valueOf(700000 + id));
            request.customerName = attr(r, "customername", "");
            request.customerEmail = attr(r, "customeremail", "");
            request.customerNumber = attr(r, "customernumber", "");
            request.computerName = attr(r, "computername", "");
            request.computerDomain = attr(r, "computerdomain", "");
            request.description = attr(r, "description", "");
            request.hideDetails = attr(r, "hidedetails", "0").equals("1");
            request.created = System.currentTimeMillis() - intAttr(r, "age", 0) * 1000L;
            String queue = attr(r, "queue", "global");
            if (queue.startsWith("department:")) {
                request.queue = "department";
                request.queueId = Integer.parseInt(queue.substring("department:".length()));
            } else if (queue.startsWith("tech:")) {
                request.queue = "tech";
                request.queueId = Integer.parseInt(queue.substring("tech:".length()));
            }
            requests.put(id, request);
            maxRequest = Math.max(maxRequest, id);
        }
        nextGroupId = maxGroup + 1;
        nextRequestId = Math.max(Math.max(maxRequest + 1, 5001), nextRequestId);
    }

    private int readGroup(Element element, Group group) {
        int max = group.id;
        for (Element c : children(element, "computer")) {
            Computer computer = new Computer(attr(c, "uid", ""), attr(c, "name", ""));
            computer.domain = attr(c, "domain", "");
            computer.version = attr(c, "version", "");
            computer.description = attr(c, "description", "");
            computer.online = Boolean.parseBoolean(attr(c, "online", "false"));
            computer.lastSeen = attr(c, "lastseen", "");
            computer.lastAccess = attr(c, "lastaccess", "");
            group.computers.add(computer);
        }
        for (Element g : children(element, "group")) {
            Group child = new Group(intAttr(g, "id", 0), attr(g, "name", ""), group);
            group.groups.add(child);
            max = Math.max(max, readGroup(g, child));
        }
        return max;
    }

    // ---- what tests use ----

    /** Publishes a push message (e.g. "<cmd>0x0001</cmd>") to one channel; a held poll on it answers at once. */
    public void publish(String channel, String message) {
        Channel c = channels.computeIfAbsent(channel, k -> new Channel());
        synchronized (c) {
            c.tokens.add(new long[]{nextTimeToken()});
            c.messages.add(message);
            c.notifyAll();
        }
    }

    /** Asks the technician's app for its logs at its next keep-alive; returns the log request's id. */
    public synchronized int requestLogs(String username) {
        Technician tech = technician(username);
        tech.pendingLogRequest = nextLogRequestId++;
        return tech.pendingLogRequest;
    }

    /** The crash reports the app sent, each as the fields it posted. */
    public synchronized List<Map<String, String>> crashes() {
        return new ArrayList<>(crashes);
    }

    /** The log files the app uploaded. */
    public synchronized List<LogUpload> logUploads() {
        return new ArrayList<>(logUploads);
    }

    /** The session reports the app asked to be e-mailed (idrequest, emailto...). */
    public synchronized List<Map<String, String>> sessionReports() {
        return new ArrayList<>(sessionReports);
    }

    /** The wake-on-LAN calls made, each "target uid by waking uid". */
    public synchronized List<String> wakeOnLans() {
        return new ArrayList<>(wakeOnLans);
    }

    /**
     * The agent is installed with an add-device PIN: the computer joins the group the PIN was made
     * for, online, and the account's logins are told. Returns it, or null for an unknown PIN.
     */
    public Computer installComputer(String pin, String name) {
        Computer computer;
        Account account;
        synchronized (this) {
            Object[] target = installPins.remove(pin);
            if (target == null) {
                return null;
            }
            account = (Account) target[0];
            computer = new Computer(java.util.UUID.randomUUID().toString().toUpperCase(Locale.ROOT), name);
            computer.online = true;
            computer.version = "12.1.0.45";
            ((Group) target[1]).computers.add(computer);
        }
        publishToAccount(account, "<cmd>0x0018</cmd>");
        return computer;
    }

    /**
     * The agent of a request's session installs itself as a service: the computer joins the top
     * of the account's computers under that name, online, the session goes on as a session on it,
     * and the account's logins are told. Returns it.
     */
    public Computer installService(Request request, String name) {
        Computer computer;
        synchronized (this) {
            computer = new Computer(java.util.UUID.randomUUID().toString().toUpperCase(Locale.ROOT), name);
            computer.online = true;
            computer.version = "12.1.0.45";
            computer.domain = request.computerDomain;
            computer.lastAccess = gmt(System.currentTimeMillis());
            request.account.root.computers.add(computer);
            request.computerUid = computer.uid;
        }
        publishToAccount(request.account, "<cmd>0x0018</cmd>");
        return computer;
    }

    /** Adds a waiting request to an account's global queue and tells the account's logins. */
    public Request addRequest(int accountId, String customerName, String customerEmail, String computerName, String description) {
        Request request;
        synchronized (this) {
            request = newRequest(account(accountId));
            request.customerName = customerName;
            request.customerEmail = customerEmail;
            request.computerName = computerName;
            request.description = description;
        }
        requestsChanged(request.account);
        return request;
    }

    /** The customer runs the PIN's session: its pending request starts waiting in its queue. */
    public Request joinPin(String pin, String computerName) {
        Request found = null;
        synchronized (this) {
            for (Request request : requests.values()) {
                if (request.pin.equals(pin) && request.state == RequestState.PENDING) {
                    request.state = RequestState.WAITING;
                    request.computerName = computerName;
                    request.created = System.currentTimeMillis();
                    found = request;
                }
            }
        }
        if (found != null) {
            requestsChanged(found.account);
        }
        return found;
    }

    /** Turns a computer on or off line and tells the logins of its account. */
    public void setComputerOnline(String uid, boolean online) {
        Account owner = null;
        synchronized (this) {
            for (Account account : accounts.values()) {
                Computer computer = findComputer(account.root, uid);
                if (computer != null) {
                    computer.online = online;
                    if (!online) {
                        computer.lastSeen = gmt(System.currentTimeMillis());
                    }
                    owner = account;
                }
            }
        }
        if (owner != null) {
            publishToAccount(owner, "<cmd>0x0018</cmd>");
        }
    }

    /** Ends every active login of a technician (as if its sessions expired). */
    public synchronized void endLogins(String username) {
        for (Login login : logins.values()) {
            if (live(login) && login.tech.username.equalsIgnoreCase(username)) {
                end(login, "expired");
            }
        }
    }

    /** Marks a technician as logged in elsewhere on all its accounts (counts for seats and asks to force). */
    public synchronized void setOnlineElsewhere(String username, boolean online) {
        Technician tech = technician(username);
        tech.onlineElsewhere.clear();
        if (online) {
            tech.onlineElsewhere.addAll(tech.accountIds);
        }
    }

    public synchronized Technician technician(String username) {
        for (Technician tech : technicians.values()) {
            if (tech.username.equalsIgnoreCase(username)) {
                return tech;
            }
        }
        throw new IllegalArgumentException("no technician " + username);
    }

    public synchronized Account account(int id) {
        Account account = accounts.get(id);
        if (account == null) {
            throw new IllegalArgumentException("no account " + id);
        }
        return account;
    }

    public synchronized Request request(int id) {
        return requests.get(id);
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests.values());
    }

    /** The logins made through this stand-in, newest last. */
    public synchronized List<Login> logins() {
        List<Login> list = new ArrayList<>(logins.values());
        list.sort((a, b) -> Long.compare(a.created, b.created));
        return list;
    }

    /** The active login with this key, or null. */
    public synchronized Login login(String loginKey) {
        Login login = logins.get(loginKey);
        return login != null && live(login) ? login : null;
    }

    /** Whether the technician holds a seat on the account (an active login here, or online elsewhere). */
    public synchronized boolean isOnline(String username, int accountId) {
        return online(technician(username), account(accountId));
    }

    // ---- used by the handlers, under the lock ----

    boolean online(Technician tech, Account account) {
        if (tech.onlineElsewhere.contains(account.id)) {
            return true;
        }
        for (Login login : logins.values()) {
            if (live(login) && login.tech == tech && login.account == account) {
                return true;
            }
        }
        return false;
    }

    List<Technician> techsOf(Account account) {
        List<Technician> list = new ArrayList<>();
        for (Technician tech : technicians.values()) {
            if (tech.accountIds.contains(account.id)) {
                list.add(tech);
            }
        }
        return list;
    }

    Technician techById(int id) {
        return technicians.get(id);
    }

    /** Sessions a technician is in (requests in session with him, or seeded for a login elsewhere). */
    int sessionsOf(Technician tech) {
        int count = 0;
        for (Request request : requests.values()) {
            if (request.state == RequestState.IN_SESSION && request.tech == tech) {
                count++;
            }
        }
        return count + (tech.onlineElsewhere.isEmpty() ? 0 : tech.sessionsElsewhere);
    }

    String issueLoginToken(Technician tech, Account account) {
        String token = newKey(24);
        loginTokens.put(token, new PendingLogin(tech, account));
        return token;
    }

    Login newLogin(Technician tech, Account account) {
        String key = newKey(32);
        Login login = new Login(key, tech, account, "console-" + tech.id + "-" + newKey(8));
        logins.put(key, login);
        return login;
    }

    /** A login counts until it logs out or is ended, or when it has not called for loginTimeoutMillis. */
    boolean live(Login login) {
        if (login.active && System.currentTimeMillis() - login.lastSeen > loginTimeoutMillis) {
            end(login, "expired");
        }
        return login.active;
    }

    void end(Login login, String reason) {
        login.active = false;
        login.endReason = reason;
    }

    Request newRequest(Account account) {
        int id = nextRequestId++;
        Request request = new Request(id, account, newKey(16));
        request.serverId = String.valueOf(700000 + id);
        requests.put(id, request);
        return request;
    }

    int newGroupId() {
        return nextGroupId++;
    }

    /** Whether a waiting request is in a queue the technician sees. */
    boolean visibleTo(Request request, Technician tech) {
        switch (request.queue) {
            case "department":
                return tech.departmentIds.contains(request.queueId);
            case "tech":
                return request.queueId == tech.id;
            default:
                return true;
        }
    }

    static Computer findComputer(Group group, String uid) {
        for (Computer computer : group.computers) {
            if (computer.uid.equals(uid)) {
                return computer;
            }
        }
        for (Group child : group.groups) {
            Computer computer = findComputer(child, uid);
            if (computer != null) {
                return computer;
            }
        }
        return null;
    }

    static Group findGroup(Group group, int id) {
        if (group.id == id) {
            return group;
        }
        for (Group child : group.groups) {
            Group found = findGroup(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Tells every active login of the account that its request list changed. Call without the lock. */
    void requestsChanged(Account account) {
        publishToAccount(account, "<cmd>0x0001</cmd>");
    }

    void publishToAccount(Account account, String message) {
        List<String> targets = new ArrayList<>();
        synchronized (this) {
            for (Login login : logins.values()) {
                if (live(login) && login.account == account) {
                    targets.add(login.channel);
                }
            }
        }
        for (String channel : targets) {
            publish(channel, message);
        }
    }

    synchronized void addCrash(Map<String, String> fields) {
        crashes.add(Collections.unmodifiableMap(new LinkedHashMap<>(fields)));
    }

    synchronized void addLogUpload(LogUpload upload) {
        logUploads.add(upload);
    }

    synchronized void addSessionReport(Map<String, String> fields) {
        sessionReports.add(Collections.unmodifiableMap(new LinkedHashMap<>(fields)));
    }

    synchronized void addWakeOnLan(String record) {
        wakeOnLans.add(record);
    }

    String newInstallPin(Account account, Group group) {
        String pin;
        do {
            pin = String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
        } while (installPins.containsKey(pin));
        installPins.put(pin, new Object[]{account, group});
        return pin;
    }

    // ---- push ----

    private long nextTimeToken() {
        // Like the push service's: ten-millionths of a second since 1970, always rising.
        return lastTimeToken.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 10000L));
    }

    /** The newest time token, for a first poll (time token 0). */
    long currentTimeToken() {
        return nextTimeToken();
    }

    /**
     * Waits up to holdMillis for messages published to the channel after the time token; returns
     * them (possibly none) and the time token to poll from next.
     */
    Object[] poll(String channel, long after, long holdMillis) throws InterruptedException {
        Channel c = channels.computeIfAbsent(channel, k -> new Channel());
        long deadline = System.currentTimeMillis() + holdMillis;
        synchronized (c) {
            while (true) {
                List<String> found = new ArrayList<>();
                long last = after;
                for (int i = 0; i < c.messages.size(); i++) {
                    long token = c.tokens.get(i)[0];
                    if (token > after) {
                        found.add(c.messages.get(i));
                        last = Math.max(last, token);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (!found.isEmpty() || left <= 0) {
                    return new Object[]{found, last};
                }
                c.wait(left);
            }
        }
    }

    // ---- helpers ----

    String newKey(int hexDigits) {
        StringBuilder b = new StringBuilder();
        while (b.length() < hexDigits) {
            b.append(Integer.toHexString(random.nextInt(16)).toUpperCase(Locale.ROOT));
        }
        return b.toString();
    }

    String newPin() {
        while (true) {
            String pin = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            boolean used = false;
            for (Request request : requests.values()) {
                used |= request.pin.equals(pin);
            }
            if (!used) {
                return pin;
            }
        }
    }

    /** The MD5 the app sends for a password: upper-case hex of the ISO-8859-1 bytes. */
    public static String md5(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder b = new StringBuilder();
            for (byte d : digest) {
                b.append(String.format(Locale.ROOT, "%02X", d));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A time as the app reads it: GMT "yyyy-MM-dd HH:mm:ss". */
    static String gmt(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && node.getNodeName().equals(name)) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static void copyAttributes(Element element, Map<String, String> into) {
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node a = element.getAttributes().item(i);
            into.put(a.getNodeName(), a.getNodeValue());
        }
    }

    private static String attr(Element element, String name, String fallback) {
        return element.hasAttribute(name) ? element.getAttribute(name) : fallback;
    }

    private static int intAttr(Element element, String name, int fallback) {
        return element.hasAttribute(name) ? Integer.parseInt(element.getAttribute(name).trim()) : fallback;
    }

    private static List<String> list(String value) {
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
