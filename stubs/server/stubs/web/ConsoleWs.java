package stubs.web;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubs.web.State.Account;
import stubs.web.State.Computer;
import stubs.web.State.Group;
import stubs.web.State.Login;
import stubs.web.State.PendingLogin;
import stubs.web.State.Request;
import stubs.web.State.RequestState;
import stubs.web.State.Technician;

/**
 * The console web service under /comserver/consolews/: techws.php (the form parameter "action"
 * picks the call; 0x106 move to group, 0x107 add device and 0x108 wake-on-LAN are the codes the
 * console's my-computers screens post), the session scripts the Viewer posts (getserverbyid.php, get_optional_surveys.php,
 * transfer_session.php, viewer_closed.php, and the folder itself for the session report) and
 * crash_report.php. Every answer is computed from the state and changes it. Replies are XML in the
 * tags the app's adapters read, encoded ISO-8859-15 as the app's handlers decode them.
 */
final class ConsoleWs {
    static final String BASE = "/comserver/consolews/";

    static final String OK = "0x00000001";
    static final String CUSTOM_ERROR_MSG = "0x8FFFFFFD";
    static final String CUSTOM_ERROR = "0x8FFFFFFE";
    static final String WRONG_ACTION = "0x80000004";
    static final String REQUEST_OPEN = "0x80000041";
    static final String REQUEST_CLOSED = "0x80000042";

    private static final Charset ISO_8859_15 = Charset.forName("ISO-8859-15");

    private final State state;

    ConsoleWs(State state) {
        this.state = state;
    }

    void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> p = Form.read(exchange);
        String reply;
        switch (script) {
            case "techws.php":
                reply = techws(p);
                break;
            case "getserverbyid.php":
                reply = getServerById(p);
                break;
            case "get_optional_surveys.php":
                reply = surveys(p);
                break;
            case "transfer_session.php":
                reply = transferSession(p);
                break;
            case "viewer_closed.php":
                reply = viewerClosed(p);
                break;
            case "crash_report.php":
                state.addCrash(p);
                reply = retcode(OK);
                break;
            case "":
                reply = sessionReport(p);
                break;
            default:
                WebStandIn.reply(exchange, 404, "text/plain", "no such script: " + script);
                return;
        }
        send(exchange, reply);
    }

    static void send(HttpExchange exchange, String xml) throws IOException {
        WebStandIn.reply(exchange, 200, "text/xml", xml, ISO_8859_15);
    }

    // ---- techws.php ----

    private String techws(Map<String, String> p) {
        String action = p.getOrDefault("action", "");
        List<Runnable> later = new ArrayList<>();
        String reply;
        synchronized (state) {
            switch (action) {
                case "0x00010000":
                    reply = login(p, later);
                    break;
                case "0x300":
                case "0x301":
                    reply = techState(p, action);
                    break;
                default:
                    Login login = auth(p);
                    if (login == null) {
                        reply = authFailure(action, p);
                    } else {
                        reply = loggedIn(action, p, login, later);
                    }
            }
        }
        for (Runnable push : later) {
            push.run();
        }
        return reply;
    }

    private String loggedIn(String action, Map<String, String> p, Login login, List<Runnable> later) {
        switch (action) {
            case "0x00000001":
                return keepAlive(login);
            case "0x00000002":
                state.end(login, "logout");
                return retcode(OK);
            case "0x00000010":
                return requests(login);
            case "0x00000030":
                return generatePin(p, login);
            case "0x00000041":
                return cancelRequest(p, login, later);
            case "0x00000042":
                return acceptRequest(p, login, later);
            case "0x00000090":
                return changePassword(p, login);
            case "0x000000A0":
                return departmentsAndTechs(login, false);
            case "0x000000A1":
                return transfer(p, login, later, false);
            case "0x000000B0":
                return departmentsAndTechs(login, true);
            case "0x00000102":
                return myPcs(p, login);
            case "0x00000105":
                return addGroup(p, login);
            case "0x0000010D":
                return connectToPc(p, login);
            case "0x00000106":
                return moveToGroup(p, login, later);
            case "0x00000107":
                return addComputer(p, login);
            case "0x00000108":
                return wakeOnLan(p, login, later);
            case "0x0400":
                return uploadLog(p, login);
            default:
                return retcode(WRONG_ACTION);
        }
    }

    /** The active login named by loginkey, if username and md5passwd are that technician's; else null. */
    private Login auth(Map<String, String> p) {
        Login login = state.logins.get(p.getOrDefault("loginkey", ""));
        if (login == null || !state.live(login)) {
            return null;
        }
        if (!login.tech.username.equalsIgnoreCase(p.getOrDefault("username", ""))
                || !login.tech.md5.equalsIgnoreCase(p.getOrDefault("md5passwd", ""))) {
            return null;
        }
        login.lastSeen = System.currentTimeMillis();
        return login;
    }

    /** Why a login key no longer works, in words. */
    private String endedMessage(Map<String, String> p) {
        Login login = state.logins.get(p.getOrDefault("loginkey", ""));
        if (login != null && login.endReason.equals("kicked")) {
            return "Another technician took your seat. You have been logged out.";
        }
        if (login != null && login.endReason.equals("replaced")) {
            return "You logged in on another device. This session has ended.";
        }
        if (login != null && login.endReason.equals("expired")) {
            return "Your login session has expired. Please log in again.";
        }
        return "Your login session is no longer valid. Please log in again.";
    }

    /** The answer to a call whose login key or credentials don't hold, in the form each caller reads. */
    private String authFailure(String action, Map<String, String> p) {
        String message = endedMessage(p);
        switch (action) {
            case "0x00000002":
                // Logout: the app logs out at once on a silent failure.
                return new Xml("response").el("retcode", CUSTOM_ERROR).el("silentlogout", "true").done();
            case "0x00000001":
                // The keep-alive reply reads the custom error as text.
                return new Xml("response").el("retcode", CUSTOM_ERROR_MSG).el("customerror", message).done();
            default:
                return customError(CUSTOM_ERROR_MSG, message);
        }
    }

    private String login(Map<String, String> p, List<Runnable> later) {
        PendingLogin pending = state.loginTokens.get(p.getOrDefault("token", ""));
        if (pending == null) {
            return customError(CUSTOM_ERROR_MSG, "Your login has expired. Please log in again.");
        }
        Technician tech = pending.tech;
        Account account = pending.account;
        if (!tech.username.equalsIgnoreCase(p.getOrDefault("username", "")) || !passwordMatches(tech, p)) {
            return customError(CUSTOM_ERROR, "Invalid username or password.");
        }
        String kick = p.getOrDefault("tkick", "");
        if (!kick.isEmpty()) {
            for (Technician other : state.techsOf(account)) {
                if (other != tech && other.username.equalsIgnoreCase(kick)) {
                    other.onlineElsewhere.remove(account.id);
                    for (Login login : state.logins.values()) {
                        if (state.live(login) && login.tech == other && login.account == account) {
                            state.end(login, "kicked");
                            later.add(tellEnded(login));
                        }
                    }
                }
            }
        }
        boolean force = p.getOrDefault("force_login", "").equals("1");
        if (state.online(tech, account)) {
            if (!force) {
                return new Xml("response").el("retcode", CUSTOM_ERROR)
                        .customError("customerror", "You are already logged in on another device. Log in here and end the other session?",
                                "2", state.origin + "/console/login#force", "", "")
                        .done();
            }
            tech.onlineElsewhere.remove(account.id);
            for (Login login : state.logins.values()) {
                if (state.live(login) && login.tech == tech && login.account == account) {
                    state.end(login, "replaced");
                    later.add(tellEnded(login));
                }
            }
        }
        List<Technician> online = new ArrayList<>();
        for (Technician other : state.techsOf(account)) {
            if (other != tech && state.online(other, account)) {
                online.add(other);
            }
        }
        if (online.size() >= account.seats) {
            Xml x = new Xml("response").el("retcode", CUSTOM_ERROR)
                    .customError("customerror", "All " + account.seats + " technician seats of " + account.label
                            + " are in use. Choose a technician to log out.", "1", "", "", "");
            x.open("onlinetechlimitreached").open("techlist");
            for (Technician other : online) {
                x.open("tech").el("id", other.id).el("name", other.name).el("username", other.username)
                        .el("online", "true").el("total", state.sessionsOf(other))
                        .el("logintype", other.onlineElsewhere.contains(account.id) ? other.loginTypeElsewhere : 3).close();
            }
            return x.done();
        }

        state.loginTokens.remove(p.get("token"));
        Login login = state.newLogin(tech, account);
        Xml x = new Xml("response").el("retcode", OK)
                .el("loginkey", login.loginKey)
                .el("keepalivetimer", state.keepAliveTimer)
                .el("channel", login.channel)
                .el("msg_subscription_key", state.subscribeKey)
                .el("pubnubhost", state.origin)
                .el("techid", tech.id)
                .el("techname", tech.name)
                .el("tech_email", tech.email)
                .el("history_url", link(account, "history"))
                .el("admin_area_link", link(account, "admin"))
                .el("ticket_inbox_url", link(account, "tickets"))
                .el("changepasswdurl", link(account, "changepasswd"))
                .el("cancel2faurl", tech.twoFactorCode.isEmpty() ? "" : link(account, "cancel2fa"))
                .el("ntickets", tech.tickets);
        x.open("tech_permissions").el("id", tech.id);
        for (Map.Entry<String, String> permission : tech.permissions.entrySet()) {
            x.el(permission.getKey(), permission.getValue());
        }
        if (!tech.queuePolicy.isEmpty()) {
            x.open("new_session_default_queue_policy");
            for (Map.Entry<String, String> policy : tech.queuePolicy.entrySet()) {
                x.el(policy.getKey(), policy.getValue());
            }
            x.close();
        }
        x.close();
        if (tech.customLoginForm || account.customLoginForm) {
            x.open("custom_login_form").el("url", state.origin + "/console/customloginform?account=" + account.id).close();
        }
        return x.done();
    }

    /** Pushes "refresh the keep-alive" to an ended login, so its app learns at once that it is out. */
    private Runnable tellEnded(Login login) {
        return () -> state.publish(login.channel, "<cmd>0x0016</cmd>");
    }

    private Runnable requestsChanged(Account account) {
        return () -> state.requestsChanged(account);
    }

    static boolean passwordMatches(Technician tech, Map<String, String> p) {
        String md5 = p.getOrDefault("md5passwd", "");
        if (md5.isEmpty() && p.containsKey("passwd")) {
            md5 = State.md5(p.get("passwd"));
        }
        return tech.md5.equalsIgnoreCase(md5);
    }

    private String link(Account account, String name) {
        String path = account.links.getOrDefault(name, "");
        return path.isEmpty() ? "" : state.origin + path;
    }

    /** 0x300 / 0x301: the app sets the technician's state right after login (credentials only). */
    private String techState(Map<String, String> p, String action) {
        for (Technician tech : state.technicians.values()) {
            if (tech.username.equalsIgnoreCase(p.getOrDefault("username", "")) && passwordMatches(tech, p)) {
                tech.states.put(action, p.getOrDefault("state", ""));
                return retcode(OK);
            }
        }
        return customError(CUSTOM_ERROR, "Invalid username or password.");
    }

    private String keepAlive(Login login) {
        Xml x = new Xml("response").el("retcode", OK)
                .el("keepalivetimer", state.keepAliveTimer)
                .el("ntickets", login.tech.tickets);
        if (login.tech.pendingLogRequest != 0) {
            x.el("log_request", "<id>" + login.tech.pendingLogRequest + "</id>");
            login.tech.pendingLogRequest = 0;
        } else {
            x.el("log_request", "");
        }
        return x.done();
    }

    private String requests(Login login) {
        Xml x = new Xml("response").el("retcode", OK)
                .el("requestlisttimer", state.requestListTimer)
                .el("numberofsessions", state.sessionsOf(login.tech));
        x.open("requests");
        long now = System.currentTimeMillis();
        for (Request r : state.requests.values()) {
            if (r.account != login.account || r.state != RequestState.WAITING || !state.visibleTo(r, login.tech)) {
                continue;
            }
            Technician directed = r.queue.equals("tech") ? state.techById(r.queueId) : null;
            x.open("request")
                    .el("id", r.id)
                    .el("customername", r.customerName)
                    .el("customeremail", r.customerEmail)
                    .el("customernumber", r.customerNumber)
                    .el("computername", r.computerName)
                    .el("computerdomain", r.computerDomain)
                    .el("requestdescription", r.description)
                    .el("waitingtime", Math.max(0, (now - r.created) / 1000))
                    .el("creationdate", State.gmt(r.created))
                    .el("hidedetails", r.hideDetails ? "1" : "0")
                    .el("requeststate", "waiting")
                    .el("serverid", r.serverId)
                    .el("tech", directed != null ? directed.name : "")
                    .el("tech_username", directed != null ? directed.username : "")
                    .el("direct_idtech", directed != null ? directed.id : "")
                    .el("transfer_department_to_id", r.transferred && r.queue.equals("department") ? r.queueId : "")
                    .el("transfer_tech_to_id", r.transferred && directed != null ? directed.id : "")
                    .el("transfer_comment", r.transferComment)
                    .el("session_paused", r.paused ? "1" : "0")
                    .close();
        }
        x.close();
        return x.done();
    }

    private String generatePin(Map<String, String> p, Login login) {
        Account account = login.account;
        String queue = "global";
        int queueId = 0;
        switch (p.getOrDefault("btaction", "GLOBAL")) {
            case "PRIVATE":
                queue = "tech";
                queueId = login.tech.id;
                break;
            case "TODEP":
                queue = "department";
                queueId = parseInt(p.get("dep"));
                if (!account.departments.containsKey(queueId)) {
                    return customError(CUSTOM_ERROR_MSG, "There is no such department.");
                }
                break;
            case "TOTECH":
                queue = "tech";
                queueId = parseInt(p.get("direct_tech"));
                Technician target = state.techById(queueId);
                if (target == null || !target.accountIds.contains(account.id)) {
                    return customError(CUSTOM_ERROR_MSG, "There is no such technician.");
                }
                break;
            default:
                break;
        }
        Request r = state.newRequest(account);
        r.state = RequestState.PENDING;
        r.queue = queue;
        r.queueId = queueId;
        r.pin = state.newPin();
        r.customerName = p.getOrDefault("app_customer_name", "");
        r.customerEmail = p.getOrDefault("app_customer_email", "");
        r.customerNumber = p.getOrDefault("app_customer_number", "");
        r.description = p.getOrDefault("app_problem_descr", "");
        String link = state.origin + "/join/" + r.pin;
        String greeting = r.customerName.isEmpty() ? "Hello," : "Hello " + r.customerName + ",";
        Xml x = new Xml("response").el("retcode", OK);
        x.open("server")
                .el("idserver", r.serverId)
                .el("pinnr", r.pin)
                .el("link", link)
                .el("email", r.customerEmail)
                .el("company_name", account.label);
        // The app turns each %0A of the body into a line break.
        x.open("template")
                .el("to", r.customerEmail)
                .el("subject", "Remote support session with " + login.tech.name)
                .el("body", greeting + "%0A%0ATo start the remote support session, open " + link
                        + " and enter the PIN " + r.pin + ".%0A%0A" + login.tech.name + "%0A" + account.label)
                .close();
        return x.done();
    }

    private String cancelRequest(Map<String, String> p, Login login, List<Runnable> later) {
        Request r = state.requests.get(parseInt(p.get("id")));
        if (r == null || r.account != login.account || r.state == RequestState.CLOSED || r.state == RequestState.PENDING) {
            return retcode(REQUEST_CLOSED);
        }
        if (r.state == RequestState.IN_SESSION || !state.visibleTo(r, login.tech)) {
            return retcode(REQUEST_OPEN);
        }
        if (!login.tech.can("can_cancel_requests")) {
            return customError(CUSTOM_ERROR_MSG, "You are not allowed to decline requests.");
        }
        r.state = RequestState.CLOSED;
        r.closedBy = "rejected by " + login.tech.username;
        later.add(requestsChanged(r.account));
        return retcode(OK);
    }

    private String acceptRequest(Map<String, String> p, Login login, List<Runnable> later) {
        Request r = state.requests.get(parseInt(p.get("id")));
        if (r == null || r.account != login.account || r.state == RequestState.CLOSED || r.state == RequestState.PENDING) {
            return retcode(REQUEST_CLOSED);
        }
        if (r.state == RequestState.IN_SESSION || !state.visibleTo(r, login.tech)) {
            return retcode(REQUEST_OPEN);
        }
        r.state = RequestState.IN_SESSION;
        r.tech = login.tech;
        r.paused = false;
        later.add(requestsChanged(r.account));
        return new Xml("response").el("retcode", OK).el("requestkey", r.key).el("serverid", r.serverId).done();
    }

    private String changePassword(Map<String, String> p, Login login) {
        String hash = p.getOrDefault("new_password", "");
        if (!hash.matches("[0-9A-Fa-f]{32}")) {
            return customError(CUSTOM_ERROR_MSG, "The new password could not be read.");
        }
        if (hash.equalsIgnoreCase(login.tech.md5)) {
            return customError(CUSTOM_ERROR_MSG, "The new password must differ from the current one.");
        }
        login.tech.md5 = hash.toUpperCase();
        login.tech.password = null;
        return retcode(OK);
    }

    /** 0xA0 (transfer targets) and 0xB0 (queues for a new session): departments and fellow technicians. */
    private String departmentsAndTechs(Login login, boolean queues) {
        Account account = login.account;
        Xml x = new Xml("response").el("retcode", OK).el("global", "true");
        if (queues) {
            x.el("private", "true").el("tech_name", login.tech.name)
                    .el("can_mark_requests_as_urgent", login.tech.permissions.getOrDefault("can_mark_requests_as_urgent", "0"));
        }
        x.open("departments");
        for (Map.Entry<Integer, String> department : account.departments.entrySet()) {
            x.open("department").el("id", department.getKey()).el("name", department.getValue()).close();
        }
        x.close().open("techs");
        for (Technician other : state.techsOf(account)) {
            if (other != login.tech) {
                x.open("tech").el("id", other.id).el("name", other.name).el("username", other.username)
                        .el("online", state.online(other, account) ? "true" : "false").close();
            }
        }
        x.close();
        return x.done();
    }

    /**
     * 0xA1 and transfer_session.php: moves a request to all technicians (iddepartment=0 and
     * idtechto=0), a department or a technician; a session being transferred leaves its technician.
     * With invitetojoin the session stays and the target is only invited; with pausesession it
     * goes back to the global queue, paused.
     */
    private String transfer(Map<String, String> p, Login login, List<Runnable> later, boolean fromSession) {
        Request r = state.requests.get(parseInt(p.get("idrequest")));
        if (r == null || r.account != login.account || r.state == RequestState.CLOSED || r.state == RequestState.PENDING) {
            return customError(CUSTOM_ERROR_MSG, "This request is already closed.");
        }
        if (r.state == RequestState.IN_SESSION && r.tech != login.tech) {
            return customError(CUSTOM_ERROR_MSG, "This request is in session with another technician.");
        }
        if (!login.tech.can("allow_session_transfer")) {
            return customError(CUSTOM_ERROR_MSG, "You are not allowed to transfer requests.");
        }
        String department = p.getOrDefault("iddepartment", "");
        String techTo = p.getOrDefault("idtechto", "");
        String queue;
        int queueId = 0;
        if (!department.isEmpty() && !department.equals("0")) {
            queueId = parseInt(department);
            if (!r.account.departments.containsKey(queueId)) {
                return customError(CUSTOM_ERROR_MSG, "There is no such department.");
            }
            queue = "department";
        } else if (!techTo.isEmpty() && !techTo.equals("0")) {
            queueId = parseInt(techTo);
            Technician target = state.techById(queueId);
            if (target == null || !target.accountIds.contains(r.account.id)) {
                return customError(CUSTOM_ERROR_MSG, "There is no such technician.");
            }
            queue = "tech";
        } else {
            queue = "global";
        }
        if (fromSession && p.getOrDefault("invitetojoin", "").equals("1")) {
            r.invited = queue + ":" + queueId;
            r.transferComment = p.getOrDefault("tcomment", "");
            return retcode(OK);
        }
        r.queue = queue;
        r.queueId = queueId;
        r.state = RequestState.WAITING;
        r.tech = null;
        r.transferComment = p.getOrDefault("tcomment", "");
        r.transferred = true;
        r.paused = fromSession && p.getOrDefault("pausesession", "").equals("1");
        later.add(requestsChanged(r.account));
        return retcode(OK);
    }

    private String myPcs(Map<String, String> p, Login login) {
        boolean groups = p.getOrDefault("include_groups", "").equals("true");
        boolean recursive = p.getOrDefault("recursive", "").equals("true");
        Xml x = new Xml("response").el("retcode", OK);
        x.open("group_content");
        writeGroupContent(x, login.account.root, groups, recursive);
        x.close();
        return x.done();
    }

    private void writeGroupContent(Xml x, Group group, boolean groups, boolean recursive) {
        for (Computer c : group.computers) {
            x.open("srv")
                    .el("n", c.name)
                    .el("uid", c.uid)
                    .el("st", c.online ? "1" : "0")
                    .el("sv", c.version)
                    .el("cd", c.domain)
                    .el("de", c.description)
                    .el("ls", c.online ? State.gmt(System.currentTimeMillis()) : c.lastSeen)
                    .el("la", c.lastAccess)
                    .close();
        }
        if (!groups) {
            return;
        }
        for (Group child : group.groups) {
            x.open("group").el("id", child.id).el("name", child.name).open("group_content");
            if (recursive) {
                writeGroupContent(x, child, true, true);
            }
            x.close().close();
        }
    }

    private String addGroup(Map<String, String> p, Login login) {
        if (!login.tech.can("groups_add")) {
            return customError(CUSTOM_ERROR_MSG, "You are not allowed to add groups.");
        }
        String name = p.getOrDefault("group_name", "").trim();
        Group parent = State.findGroup(login.account.root, parseInt(p.getOrDefault("parent_groupid", "0")));
        if (parent == null) {
            return customError(CUSTOM_ERROR_MSG, "The parent group does not exist.");
        }
        if (name.isEmpty()) {
            return customError(CUSTOM_ERROR_MSG, "The group needs a name.");
        }
        for (Group sibling : parent.groups) {
            if (sibling.name.equalsIgnoreCase(name)) {
                return customError(CUSTOM_ERROR_MSG, "A group named " + name + " already exists there.");
            }
        }
        parent.groups.add(new Group(state.newGroupId(), name, parent));
        return retcode(OK);
    }

    /** 0x106 (the console's move-to-group): a group (groupid) or a computer (server_uniqueid) into target_groupid. */
    private String moveToGroup(Map<String, String> p, Login login, List<Runnable> later) {
        Group root = login.account.root;
        Group target = State.findGroup(root, parseInt(p.getOrDefault("target_groupid", "")));
        if (target == null) {
            return customError(CUSTOM_ERROR_MSG, "The target group does not exist.");
        }
        if (p.containsKey("groupid")) {
            if (!login.tech.can("groups_move")) {
                return customError(CUSTOM_ERROR_MSG, "You are not allowed to move groups.");
            }
            Group group = State.findGroup(root, parseInt(p.get("groupid")));
            if (group == null || group == root) {
                return customError(CUSTOM_ERROR_MSG, "This group does not exist any more.");
            }
            for (Group g = target; g != null; g = g.parent) {
                if (g == group) {
                    return customError(CUSTOM_ERROR_MSG, "A group can't be moved into itself.");
                }
            }
            for (Group sibling : target.groups) {
                if (sibling != group && sibling.name.equalsIgnoreCase(group.name)) {
                    return customError(CUSTOM_ERROR_MSG, "A group named " + group.name + " already exists there.");
                }
            }
            group.parent.groups.remove(group);
            group.parent = target;
            target.groups.add(group);
        } else {
            if (!login.tech.can("computers_move")) {
                return customError(CUSTOM_ERROR_MSG, "You are not allowed to move computers.");
            }
            String uid = p.getOrDefault("server_uniqueid", "");
            Group from = groupOf(root, uid);
            if (from == null) {
                return customError(CUSTOM_ERROR_MSG, "This computer is not in your computers any more.");
            }
            Computer computer = State.findComputer(from, uid);
            from.computers.remove(computer);
            target.computers.add(computer);
        }
        later.add(() -> state.publishToAccount(login.account, "<cmd>0x0018</cmd>"));
        return retcode(OK);
    }

    private static Group groupOf(Group group, String uid) {
        for (Computer computer : group.computers) {
            if (computer.uid.equals(uid)) {
                return group;
            }
        }
        for (Group child : group.groups) {
            Group found = groupOf(child, uid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * 0x107 (the console's add-device): an install link and PIN for a new computer in groupid; the
     * computer appears in that group when the link is opened (GET) or a test calls
     * State.installComputer.
     */
    private String addComputer(Map<String, String> p, Login login) {
        if (!login.tech.can("computers_add")) {
            return new Xml("response").el("retcode", CUSTOM_ERROR_MSG)
                    .customError("customerrormsg", "You are not allowed to add computers.", "1", "", "", "").done();
        }
        Group group = State.findGroup(login.account.root, parseInt(p.getOrDefault("groupid", "0")));
        if (group == null) {
            return new Xml("response").el("retcode", CUSTOM_ERROR_MSG)
                    .customError("customerrormsg", "The group does not exist.", "1", "", "", "").done();
        }
        String pin = state.newInstallPin(login.account, group);
        String link = state.origin + "/install/" + pin;
        return new Xml("response").el("retcode", OK).open("install_settings")
                .el("install_link", link)
                .el("pin_number", pin)
                .el("mailto_subject", "Install the remote support agent")
                .el("mailto_body", "Hello,\n\nTo add your computer to " + login.account.label + ", open " + link
                        + " on it and enter the PIN " + pin + " when asked.\n\n" + login.tech.name)
                .close().done();
    }

    /** 0x108 (the console's wake-on-LAN): an online computer (wol_server_uniqueid) wakes an offline one. */
    private String wakeOnLan(Map<String, String> p, Login login, List<Runnable> later) {
        Computer target = State.findComputer(login.account.root, p.getOrDefault("server_uniqueid", ""));
        Computer waker = State.findComputer(login.account.root, p.getOrDefault("wol_server_uniqueid", ""));
        if (target == null || waker == null) {
            return customError(CUSTOM_ERROR_MSG, "This computer is not in your computers any more.");
        }
        if (!waker.online) {
            return customError(CUSTOM_ERROR_MSG, "The computer " + waker.name + " must be online to wake another one.");
        }
        if (target.online) {
            return customError(CUSTOM_ERROR_MSG, "The computer " + target.name + " is already online.");
        }
        target.online = true;
        state.addWakeOnLan(target.uid + " by " + waker.uid);
        later.add(() -> state.publishToAccount(login.account, "<cmd>0x0018</cmd>"));
        return retcode(OK);
    }

    private String connectToPc(Map<String, String> p, Login login) {
        Computer computer = State.findComputer(login.account.root, p.getOrDefault("server_uniqueid", ""));
        if (computer == null) {
            return customError(CUSTOM_ERROR_MSG, "This computer is not in your computers any more.");
        }
        if (!computer.online) {
            return customError(CUSTOM_ERROR_MSG, "The computer " + computer.name + " is offline.");
        }
        Request r = sessionOn(computer, login.account, login.tech);
        return new Xml("response").el("retcode", OK).el("numberofsessions", state.sessionsOf(login.tech))
                .open("request")
                .el("id", r.id)
                .el("requestkey", r.key)
                .el("serverid", r.serverId)
                .el("computername", r.computerName)
                .el("computerdomain", r.computerDomain)
                .el("requeststate", "in session")
                .el("creationdate", State.gmt(r.created))
                .el("waitingtime", "0")
                .close().done();
    }

    /** A new session of the technician on one of the account's computers. */
    private Request sessionOn(Computer computer, Account account, Technician tech) {
        Request r = state.newRequest(account);
        r.state = RequestState.IN_SESSION;
        r.tech = tech;
        r.queue = "tech";
        r.queueId = tech != null ? tech.id : 0;
        r.serverId = computer.uid;
        r.computerUid = computer.uid;
        r.computerName = computer.name;
        r.computerDomain = computer.domain;
        computer.lastAccess = State.gmt(System.currentTimeMillis());
        return r;
    }

    private String uploadLog(Map<String, String> p, Login login) {
        String content;
        try {
            content = new String(Base64.getMimeDecoder().decode(p.getOrDefault("file_content", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return customError(CUSTOM_ERROR_MSG, "The log file could not be read.");
        }
        state.addLogUpload(new State.LogUpload(p.getOrDefault("idlogrequest", ""), login.tech.username,
                p.getOrDefault("file_name", ""), p.getOrDefault("file_size", ""), p.getOrDefault("file_count", ""), content));
        return retcode(OK);
    }

    // ---- the session scripts ----

    /**
     * The session's server and policy. From the console (username given) the request must be in
     * session with that technician and carry the request key; from a link without a username
     * (monitoring integration) the ServerID names one of the computers and a session on it is
     * opened (the signature is not checked: its key is not known here).
     */
    private String getServerById(Map<String, String> p) {
        synchronized (state) {
            Request r;
            if (p.containsKey("username")) {
                Login login = auth(p);
                if (login == null) {
                    return customError(CUSTOM_ERROR, endedMessage(p));
                }
                r = state.requests.get(parseInt(p.get("requestid")));
                if (r == null || r.account != login.account || r.state != RequestState.IN_SESSION || r.tech != login.tech
                        || !r.key.equals(p.getOrDefault("requestkey", ""))) {
                    return retcode(REQUEST_CLOSED);
                }
            } else {
                r = state.requests.get(parseInt(p.get("requestid")));
                if (r == null || r.state != RequestState.IN_SESSION) {
                    r = null;
                    for (Account account : state.accounts.values()) {
                        Computer computer = State.findComputer(account.root, p.getOrDefault("ServerID", ""));
                        if (computer != null && computer.online) {
                            Login login = state.logins.get(p.getOrDefault("loginkey", ""));
                            r = sessionOn(computer, account, login != null && state.live(login) ? login.tech : null);
                        }
                    }
                    if (r == null) {
                        return retcode(REQUEST_CLOSED);
                    }
                }
            }
            Map<String, String> policy = r.account.policy;
            Xml x = new Xml("response").el("retcode", OK)
                    .el("requestkey", r.key)
                    .el("requestid", r.id)
                    .el("serverid", r.serverId)
                    .el("suid", r.computerUid.isEmpty() ? r.serverId : r.computerUid)
                    .el("techname", r.tech != null ? r.tech.name : p.getOrDefault("techname", ""));
            x.open("servers").open("server").el("gatewayip", "127.0.0.1").el("gatewaytcpport", state.agentPort).close().close();
            for (Map.Entry<String, String> flag : policy.entrySet()) {
                x.el(flag.getKey(), flag.getValue());
            }
            String[][] messages = {
                    {"allowsessiontransfer", "sessiontransferxmlmsg", "Session transfer is not included in your plan."},
                    {"allowsendcustomersurveys", "sendcustomersurveysxmlmsg", "Customer surveys are not included in your plan."},
                    {"allowserviceremotedeployment", "serviceremotedeploymentxmlmsg", "Remote deployment is not included in your plan."}};
            for (String[] m : messages) {
                String allowed = policy.getOrDefault(m[0], "");
                if (!(allowed.equals("true") || allowed.equals("1"))) {
                    x.open(m[1]).el("errormsg", m[2]).el("errortype", "1").el("erroryesurl", "")
                            .el("errornourl", "").el("errorokurl", "").close();
                }
            }
            return x.done();
        }
    }

    private String surveys(Map<String, String> p) {
        synchronized (state) {
            Login login = auth(p);
            if (login == null) {
                return customError(CUSTOM_ERROR_MSG, endedMessage(p));
            }
            Request r = state.requests.get(parseInt(p.get("idrequest")));
            if (r == null || r.account != login.account) {
                return customError(CUSTOM_ERROR_MSG, "This session is not known.");
            }
            String allowed = r.account.policy.getOrDefault("allowsendcustomersurveys", "");
            if (!(allowed.equals("true") || allowed.equals("1"))) {
                return customError(CUSTOM_ERROR_MSG, "Customer surveys are not included in your plan.");
            }
            Xml x = new Xml("response").el("retcode", OK).open("surveys");
            for (Map.Entry<String, String> survey : r.account.surveys.entrySet()) {
                String url = survey.getValue();
                x.open("survey").el("name", survey.getKey()).el("url", url.startsWith("/") ? state.origin + url : url).close();
            }
            return x.done();
        }
    }

    private String transferSession(Map<String, String> p) {
        List<Runnable> later = new ArrayList<>();
        String reply;
        synchronized (state) {
            Login login = auth(p);
            if (login == null) {
                reply = customError(CUSTOM_ERROR_MSG, endedMessage(p));
            } else {
                String allowed = login.account.policy.getOrDefault("allowsessiontransfer", "");
                if (!(allowed.equals("true") || allowed.equals("1"))) {
                    reply = customError(CUSTOM_ERROR_MSG, "Session transfer is not included in your plan.");
                } else {
                    reply = transfer(p, login, later, true);
                }
            }
        }
        for (Runnable push : later) {
            push.run();
        }
        return reply;
    }

    private String viewerClosed(Map<String, String> p) {
        synchronized (state) {
            Login login = auth(p);
            if (login == null) {
                return customError(CUSTOM_ERROR_MSG, endedMessage(p));
            }
            Request r = state.requests.get(parseInt(p.get("idrequest")));
            if (r != null && r.state == RequestState.IN_SESSION && r.tech == login.tech) {
                r.state = RequestState.CLOSED;
                r.closedBy = "viewer closed";
            }
            return retcode(OK);
        }
    }

    private String sessionReport(Map<String, String> p) {
        synchronized (state) {
            Login login = auth(p);
            if (login == null) {
                return customError(CUSTOM_ERROR_MSG, endedMessage(p));
            }
            state.addSessionReport(p);
            return retcode(OK);
        }
    }

    // ---- reply helpers ----

    static String retcode(String code) {
        return new Xml("response").el("retcode", code).done();
    }

    /** A retcode with an OK-type custom error (the form every structured customerror reader takes). */
    static String customError(String code, String message) {
        return new Xml("response").el("retcode", code).customError("customerror", message, "1", "", "", "").done();
    }

    static int parseInt(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
