package stubs.agent;

import static stubs.agent.SystemInfoHandler.tag;
import static stubs.agent.SystemInfoHandler.value;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Channel FTP: serves a folder of this machine (the `agent.files` setting, else a folder of its own
 * made afresh in the temporary folder with a few files). Paths are relative to it, and nothing
 * outside it is served or written.
 */
public final class FileTransferHandler implements AgentStandIn.Handler {
    /** The folder served. */
    public volatile Path root;
    private Path made;

    @Override
    public String channel() {
        return "FTP";
    }

    @Override
    public synchronized void reset() {
        try {
            if (made != null) {
                try (Stream<Path> old = Files.walk(made)) {
                    old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
                made = null;
            }
            String shared = System.getProperty("agent.files", "");
            if (!shared.isEmpty()) {
                root = Paths.get(shared).toAbsolutePath().normalize();
                return;
            }
            made = Files.createTempDirectory("agent-files").toRealPath();
            Files.write(made.resolve("readme.txt"), "Files shared by the agent.\n".getBytes(StandardCharsets.UTF_8));
            Files.createDirectory(made.resolve("Documents"));
            Files.write(made.resolve("Documents").resolve("notes.txt"), "Meeting at ten.\n".getBytes(StandardCharsets.UTF_8));
            root = made;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void handle(AgentStandIn.Session session, String command, String payload) {
        String id = value(payload, "ID");
        try {
            switch (command) {
                case "LIST":
                    session.send("FTP", "LIST", list(payload));
                    break;
                case "GET":
                    byte[] data = Files.readAllBytes(resolve(value(payload, "PATH")));
                    session.send("FTP", "FILE", tag("ID", id) + tag("DATA", Base64.getEncoder().encodeToString(data)));
                    break;
                case "PUT":
                    Path folder = resolve(value(payload, "FOLDER"));
                    Path file = folder.resolve(value(payload, "NAME")).normalize();
                    if (!file.getParent().equals(folder)) {
                        throw new IOException("Invalid name " + value(payload, "NAME"));
                    }
                    Files.write(file, Base64.getMimeDecoder().decode(value(payload, "DATA")));
                    session.send("FTP", "DONE", tag("ID", id));
                    break;
            }
        } catch (IOException | RuntimeException e) {
            session.send("FTP", "FAILED", (id.isEmpty() ? "" : tag("ID", id)) + tag("MESSAGE", String.valueOf(e.getMessage())));
        }
    }

    private String list(String path) throws IOException {
        Path folder = resolve(path);
        List<Path> entries = new ArrayList<>();
        try (Stream<Path> children = Files.list(folder)) {
            children.forEach(entries::add);
        }
        entries.sort(Comparator.comparing((Path p) -> !Files.isDirectory(p)).thenComparing(p -> p.getFileName().toString().toLowerCase()));
        StringBuilder items = new StringBuilder(tag("FOLDER", path));
        for (Path entry : entries) {
            boolean directory = Files.isDirectory(entry);
            items.append("<ITEM>").append(tag("NAME", entry.getFileName().toString())).append(tag("PATH", root.relativize(entry).toString()))
                    .append(tag("DIR", String.valueOf(directory))).append(tag("SIZE", String.valueOf(directory ? 0 : Files.size(entry))))
                    .append("</ITEM>");
        }
        return items.toString();
    }

    /** The path within the folder served; one outside it is refused. */
    private Path resolve(String path) throws IOException {
        Path resolved = root.resolve(path).normalize();
        if (!resolved.startsWith(root)) {
            throw new IOException("Access is denied: " + path);
        }
        return resolved;
    }
}
