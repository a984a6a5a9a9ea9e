package stubs.web;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in of the password-manager API the session's password fragment (PassportalFragment) talks
 * to: GET `/api/<endpoint>` with `app` and the endpoint's params, answered with
 * `{"status": bool, "results": ...}` (errors as `errors`). The state (organisations with their
 * accounts, clients, nested folders and secrets) is loaded from the seed file given by the JVM
 * property `passportal.seed`, else stubs/seed/passportal.xml; logins, codes and tokens are checked
 * against it. API errors are answered with HTTP 200 and status false, as the fragment reads them.
 */
public final class PassportalApi {
    /** Error codes of the stand-in; 26 (too many attempts) is the one the app checks. */
    public static final int ERROR_LOGIN = 1;
    public static final int ERROR_TOKEN = 2;
    public static final int ERROR_PHRASE = 3;
    public static final int ERROR_KEY = 4;
    public static final int ERROR_PERMISSION = 5;
    public static final int ERROR_NOT_FOUND = 6;
    public static final int ERROR_PARAMS = 7;
    public static final int ERROR_CODE_RESENT = 8;
    public static final int ERROR_TOO_MANY_ATTEMPTS = 26;
    /** Wrong codes allowed; the next one locks the login key. */
    public static final int MAX_ATTEMPTS = 3;
    /** The permission the app reads, and the value that lets it show passwords. */
    public static final String PERMISSION_VIEW = "13";
    public static final String PERMISSION_VIEW_VALUE = "password: view";

    private static volatile PassportalApi instance;

    private final SecureRandom random = new SecureRandom();
    private final List<Organization> organizations = new ArrayList<>();
    /** Login keys waiting for a two-factor code. */
    private final Map<String, PendingLogin> pendingLogins = new HashMap<>();
    /** Tokens issued by `auth`. */
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Access> accesses = new ArrayList<>();
    private final File seed;
    /** How many times a code was asked for again (auth/twofactor with code "false"). */
    private int resends;

    /** An organisation: its page limit, accounts, clients, folders (parents first) and secrets. */
    public static final class Organization {
        public final String id;
        public final String name;
        public final int limit;
        public final List<Account> accounts = new ArrayList<>();
        public final List<Client> clients = new ArrayList<>();
        public final List<Folder> folders = new ArrayList<>();
        public final List<Secret> secrets = new ArrayList<>();

        Organization(String id, String name, int limit) {
            this.id = id;
            this.name = name;
            this.limit = limit;
        }
    }

    /** A user: what is typed at login, and the API key, secret and passphrase issued to it. */
    public static final class Account {
        public final Organization organization;
        public final String email;
        public final String password;
        public final String passphrase;
        /** Two-factor method ("email"...), or empty. */
        public final String twoFactor;
        public final String code;
        public final Map<String, String> permissions = new LinkedHashMap<>();
        public final String apiKey;
        public final String apiSecret;
        public final String apiPassphrase;

        Account(Organization organization, String email, String password, String passphrase, String twoFactor, String code,
                String apiKey, String apiSecret, String apiPassphrase) {
            this.organization = organization;
            this.email = email;
            this.password = password;
            this.passphrase = passphrase;
            this.twoFactor = twoFactor;
            this.code = code;
            this.apiKey = apiKey;
            this.apiSecret = apiSecret;
            this.apiPassphrase = apiPassphrase;
        }

        boolean canViewPasswords() {
            String value = permissions.get(PERMISSION_VIEW);
            return value != null && value.toLowerCase().equals(PERMISSION_VIEW_VALUE);
        }
    }

    public static final class Client {
        public final String id;
        public final String name;

        Client(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Folder {
        public final String id;
        public final String clientId;
        /** "0" at the top of a client. */
        public final String parentId;
        public final String name;

        Folder(String id, String clientId, String parentId, String name) {
            this.id = id;
            this.clientId = clientId;
            this.parentId = parentId;
            this.name = name;
        }
    }

    public static final class Secret {
        public final String id;
        public final String clientId;
        /** "0" directly under a client. */
        public final String folderId;
        public final String description;
        public final String username;
        public final String credentialName;
        public final String url;
        public final String notes;
        public final long dateChange;
        public final String password;

        Secret(String id, String clientId, String folderId, Element element) {
            this.id = id;
            this.clientId = clientId;
            this.folderId = folderId;
            this.description = element.getAttribute("description");
            this.username = element.getAttribute("username");
            this.credentialName = element.getAttribute("credential_name");
            this.url = element.getAttribute("url");
            this.notes = element.getTextContent().trim();
            this.dateChange = Instant.parse(element.getAttribute("changed")).toEpochMilli();
            this.password = element.getAttribute("password");
        }
    }

    /** A login waiting for its two-factor code. */
    private static final class PendingLogin {
        final Account account;
        int attempts;
        boolean locked;

        PendingLogin(Account account) {
            this.account = account;
        }
    }

    /** One call of password/view or password/use. */
    public static final class Access {
        /** "password/view" or "password/use". */
        public final String endpoint;
        public final String email;
        public final String passwordId;
        public final long time;

        Access(String endpoint, String email, String passwordId, long time) {
            this.endpoint = endpoint;
            this.email = email;
            this.passwordId = passwordId;
            this.time = time;
        }

        @Override
        public String toString() {
            return endpoint + " " + passwordId + " by " + email;
        }
    }

    public PassportalApi(File seed) {
        this.seed = seed;
        load(seed);
    }

    /** Loads the seed file and serves `/api/` on the web stand-in. */
    public static PassportalApi register(WebStandIn web) {
        PassportalApi api = new PassportalApi(new File(System.getProperty("passportal.seed", "stubs/seed/passportal.xml")));
        web.route("/api/", api::handle);
        instance = api;
        return api;
    }

    /** The one registered last (for tests). */
    public static PassportalApi instance() {
        return instance;
    }

    // ---- State for tests

    public synchronized Account account(String email) {
        for (Organization organization : organizations) {
            for (Account account : organization.accounts) {
                if (account.email.equalsIgnoreCase(email)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** Every password/view and password/use call, oldest first. */
    public synchronized List<Access> accesses() {
        return new ArrayList<>(accesses);
    }

    /** Reads the seed anew and forgets logins, tokens, accesses and resends (tests start afresh). */
    public synchronized void reset() {
        organizations.clear();
        pendingLogins.clear();
        tokens.clear();
        accesses.clear();
        resends = 0;
        load(seed);
    }

    public synchronized int resends() {
        return resends;
    }

    /** Forgets every token (a saved login then gets the token error). */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    // ---- Seed

    private void load(File seed) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            Element root = factory.newDocumentBuilder().parse(seed).getDocumentElement();
            for (Element orgElement : children(root, "organization")) {
                Organization organization = new Organization(orgElement.getAttribute("id"), orgElement.getAttribute("name"),
                        Integer.parseInt(orgElement.getAttribute("limit")));
                for (Element accountElement : children(orgElement, "account")) {
                    Account account = new Account(organization, accountElement.getAttribute("email"),
                            accountElement.getAttribute("password"), accountElement.getAttribute("passphrase"),
                            accountElement.getAttribute("twofactor"), accountElement.getAttribute("code"),
                            randomHex(16), randomHex(32), randomHex(16));
                    for (Element permission : children(accountElement, "permission")) {
                        account.permissions.put(permission.getAttribute("id"), permission.getTextContent().trim());
                    }
                    organization.accounts.add(account);
                }
                for (Element clientElement : children(orgElement, "client")) {
                    Client client = new Client(clientElement.getAttribute("id"), clientElement.getAttribute("name"));
                    organization.clients.add(client);
                    loadFolder(organization, client.id, "0", clientElement);
                }
                organizations.add(organization);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't load the password-manager seed " + seed + ": " + e, e);
        }
    }

    /** Adds the folders (parents before their children) and secrets under a client or folder. */
    private void loadFolder(Organization organization, String clientId, String folderId, Element parent) {
        for (Element child : children(parent, null)) {
            if (child.getTagName().equals("folder")) {
                Folder folder = new Folder(child.getAttribute("id"), clientId, folderId, child.getAttribute("name"));
                organization.folders.add(folder);
                loadFolder(organization, clientId, folder.id, child);
            } else if (child.getTagName().equals("secret")) {
                organization.secrets.add(new Secret(child.getAttribute("id"), clientId, folderId, child));
            }
        }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> elements = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (tag == null || ((Element) node).getTagName().equals(tag))) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring("/api/".length());
        while (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            WebStandIn.reply(exchange, 405, "application/json", Json.write(error(ERROR_PARAMS, "Only GET is answered")));
            return;
        }
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(endpoint, params);
        }
        if (answer == null) {
            WebStandIn.reply(exchange, 404, "application/json", Json.write(error(ERROR_NOT_FOUND, "No such endpoint: " + endpoint)));
        } else {
            WebStandIn.reply(exchange, 200, "application/json", Json.write(answer));
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The reply of one call, or null for an unknown endpoint. */
    private Map<String, Object> answer(String endpoint, Map<String, String> params) {
        switch (endpoint) {
            case "request_user":
            case "auth/twofactor":
            case "auth":
            case "permission/user":
            case "client":
            case "folder":
            case "organization/password_count":
            case "password":
            case "password/view":
            case "password/use":
                break;
            default:
                return null;
        }
        if (params.getOrDefault("app", "").isEmpty()) {
            return error(ERROR_PARAMS, "Missing app");
        }
        switch (endpoint) {
            case "request_user":
                return requestUser(params);
            case "auth/twofactor":
                return twoFactor(params);
            case "auth":
                return auth(params);
            default:
                break;
        }
        Account account = tokens.get(params.getOrDefault("token", ""));
        if (account == null) {
            return error(ERROR_TOKEN, "Invalid token");
        }
        if (!account.apiPassphrase.equals(params.get("phrase")) || !account.passphrase.equals(params.get("passphrase"))) {
            return error(ERROR_PHRASE, "Invalid passphrase");
        }
        Organization organization = account.organization;
        switch (endpoint) {
            case "permission/user":
                return success(idMap(new ArrayList<>(account.permissions.entrySet()), Map.Entry::getKey, Map.Entry::getValue));
            case "client":
                return success(idMap(organization.clients, client -> client.id, client -> {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("id", client.id);
                    json.put("name", client.name);
                    return json;
                }));
            case "folder":
                return success(idMap(organization.folders, folder -> folder.id, folder -> {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("id", folder.id);
                    json.put("client_id", folder.clientId);
                    json.put("parent_id", folder.parentId);
                    json.put("name", folder.name);
                    return json;
                }));
            case "organization/password_count": {
                Map<String, Object> results = new LinkedHashMap<>();
                results.put("password_count", organization.secrets.size());
                Map<String, Object> answer = success(results);
                answer.put("limit", organization.limit);
                return answer;
            }
            case "password":
                return passwordPage(organization, params);
            default:
                return password(endpoint, account, params);
        }
    }

    /** email, password, passphrase: the API key, secret and passphrase, or a two-factor login key. */
    private Map<String, Object> requestUser(Map<String, String> params) {
        Account account = account(params.getOrDefault("email", ""));
        if (account == null || !account.password.equals(params.get("password"))) {
            return error(ERROR_LOGIN, "Invalid e-mail or password");
        }
        if (!account.passphrase.equals(params.get("passphrase"))) {
            return error(ERROR_PHRASE, "Invalid passphrase");
        }
        if (!account.twoFactor.isEmpty()) {
            String key = randomHex(16);
            pendingLogins.put(key, new PendingLogin(account));
            Map<String, Object> results = new LinkedHashMap<>();
            results.put("twofactor", true);
            results.put("method", account.twoFactor);
            results.put("key", key);
            return success(results);
        }
        return success(credentials(account));
    }

    /** key, code ("false" asks for the code again): as request_user, or the code error and attempts. */
    private Map<String, Object> twoFactor(Map<String, String> params) {
        PendingLogin login = pendingLogins.get(params.getOrDefault("key", ""));
        if (login == null) {
            return error(ERROR_KEY, "Invalid key");
        }
        String code = params.getOrDefault("code", "");
        if (login.locked) {
            return attemptsError(error(ERROR_TOO_MANY_ATTEMPTS, "Too many attempts"), login);
        }
        if (code.equals("false")) {
            resends++;
            return attemptsError(error(ERROR_CODE_RESENT, "The code has been sent again"), login);
        }
        if (code.equals(login.account.code)) {
            pendingLogins.remove(params.get("key"));
            return success(credentials(login.account));
        }
        login.attempts++;
        if (login.attempts > MAX_ATTEMPTS) {
            login.locked = true;
            return attemptsError(error(ERROR_TOO_MANY_ATTEMPTS, "Too many attempts"), login);
        }
        // A wrong code is reported as one object carrying the attempts so far.
        Map<String, Object> errors = new LinkedHashMap<>();
        errors.put("attemps", login.attempts);
        errors.put("error_text", "Invalid code");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", false);
        answer.put("errors", errors);
        return attemptsError(answer, login);
    }

    private static Map<String, Object> attemptsError(Map<String, Object> answer, PendingLogin login) {
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("attempts", login.attempts);
        answer.put("results", results);
        return answer;
    }

    private static Map<String, Object> credentials(Account account) {
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("passphrase", account.apiPassphrase);
        results.put("key", account.apiKey);
        results.put("secret", account.apiSecret);
        return results;
    }

    /** key, secret: a new token. */
    private Map<String, Object> auth(Map<String, String> params) {
        for (Organization organization : organizations) {
            for (Account account : organization.accounts) {
                if (account.apiKey.equals(params.get("key")) && account.apiSecret.equals(params.get("secret"))) {
                    String token = randomHex(20);
                    tokens.put(token, account);
                    Map<String, Object> results = new LinkedHashMap<>();
                    results.put("token", token);
                    return success(results);
                }
            }
        }
        return error(ERROR_KEY, "Invalid key or secret");
    }

    /** page (from 1) and limit (at most the organisation's): that page of the secrets, without passwords. */
    private Map<String, Object> passwordPage(Organization organization, Map<String, String> params) {
        int page;
        int limit;
        try {
            page = Integer.parseInt(params.getOrDefault("page", "1"));
            limit = Math.min(Integer.parseInt(params.getOrDefault("limit", String.valueOf(organization.limit))), organization.limit);
        } catch (NumberFormatException e) {
            return error(ERROR_PARAMS, "Invalid page or limit");
        }
        if (page < 1 || limit < 1) {
            return error(ERROR_PARAMS, "Invalid page or limit");
        }
        int from = Math.min((page - 1) * limit, organization.secrets.size());
        int to = Math.min(from + limit, organization.secrets.size());
        return success(idMap(organization.secrets.subList(from, to), secret -> secret.id, secret -> {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", secret.id);
            json.put("client_id", secret.clientId);
            json.put("folder_id", secret.folderId);
            json.put("description", secret.description);
            json.put("username", secret.username);
            json.put("credential_name", secret.credentialName);
            json.put("date_change", String.valueOf(secret.dateChange));
            json.put("url", secret.url);
            json.put("notes", secret.notes);
            return json;
        }));
    }

    /** password_id: the password (password/view only with the view permission); the call is kept. */
    private Map<String, Object> password(String endpoint, Account account, Map<String, String> params) {
        String id = params.getOrDefault("password_id", "");
        for (Secret secret : account.organization.secrets) {
            if (secret.id.equals(id)) {
                if (endpoint.equals("password/view") && !account.canViewPasswords()) {
                    return error(ERROR_PERMISSION, "Permission denied");
                }
                accesses.add(new Access(endpoint, account.email, id, System.currentTimeMillis()));
                Map<String, Object> results = new LinkedHashMap<>();
                results.put("password", secret.password);
                return success(results);
            }
        }
        return error(ERROR_NOT_FOUND, "No such password");
    }

    // ---- Replies

    private interface Field<T> {
        Object of(T item);
    }

    /** {id: item...} in order; an empty one is `[]`, as the API's empty lists come. */
    private static <T> Object idMap(List<T> items, Field<T> id, Field<T> value) {
        if (items.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (T item : items) {
            map.put(String.valueOf(id.of(item)), value.of(item));
        }
        return map;
    }

    private static Map<String, Object> success(Object results) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", true);
        answer.put("results", results);
        return answer;
    }

    /** status false with errors [{code, error_text}]. */
    private static Map<String, Object> error(int code, String text) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("error_text", text);
        List<Object> errors = new ArrayList<>();
        errors.add(error);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", false);
        answer.put("errors", errors);
        return answer;
    }

    /** A small JSON writer: maps, lists, strings, numbers, booleans and null. */
    static final class Json {
        private Json() {
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(out, value);
            return out.toString();
        }

        private static void write(StringBuilder out, Object value) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    string(out, String.valueOf(entry.getKey()));
                    out.append(':');
                    write(out, entry.getValue());
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(out, item);
                }
                out.append(']');
            } else if (value instanceof Number || value instanceof Boolean) {
                out.append(value);
            } else {
                string(out, value.toString());
            }
        }

        private static void string(StringBuilder out, String text) {
            out.append('"');
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                switch (c) {
                    case '"':
                        out.append("\\\"");
                        break;
                    case '\\':
                        out.append("\\\\");
                        break;
                    case '\n':
                        out.append("\\n");
                        break;
                    case '\r':
                        out.append("\\r");
                        break;
                    case '\t':
                        out.append("\\t");
                        break;
                    default:
                        if (c < 0x20) {
                            out.append(String.format("\\u%04x", (int) c));
                        } else {
                            out.append(c);
                        }
                }
            }
            out.append('"');
        }
    }
}
