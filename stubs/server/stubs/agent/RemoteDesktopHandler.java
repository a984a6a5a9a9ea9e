package stubs.agent;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Channel RD: the remote screen, a plain image of the screen's size in one colour (PNG, Base64),
 * sent on REFRESH; the taps and keys the viewer sends are only kept (AgentStandIn.received).
 * A one-time applet offers to install itself as a service; ADD_TO_MY_PCS installs it: the
 * computer joins the account's computers under that name (State.installService).
 */
public final class RemoteDesktopHandler implements AgentStandIn.Handler {
    public volatile int width;
    public volatile int height;
    public volatile Color color;

    @Override
    public String channel() {
        return "RD";
    }

    @Override
    public void reset() {
        width = 1280;
        height = 800;
        color = new Color(0x1E, 0x5A, 0xA0);
    }

    @Override
    public void welcome(AgentStandIn.Session session) {
        session.send("RD", "SERVICE", "<INSTALLABLE>" + !session.service() + "</INSTALLABLE>");
    }

    @Override
    public void handle(AgentStandIn.Session session, String command, String payload) {
        if (command.equals("REFRESH")) {
            session.send("RD", "SCREEN", "<IMAGE>" + Base64.getEncoder().encodeToString(screen()) + "</IMAGE>");
        } else if (command.equals("ADD_TO_MY_PCS") && !session.service()) {
            session.state().installService(session.request, payload);
            session.send("RD", "SERVICE", "<INSTALLABLE>false</INSTALLABLE>");
        }
    }

    private byte[] screen() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
