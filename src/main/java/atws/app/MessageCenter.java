package atws.app;

import java.util.ArrayList;
import java.util.List;

import requests.BulletinMessage;

/**
 * The messages the server sent for the user to read.
 */
public class MessageCenter {
    private final Bulletins m_bulletins = new Bulletins();

    public Bulletins bulletins() {
        return m_bulletins;
    }

    /**
     * The bulletins received, in order.
     */
    public static class Bulletins {
        private final List<BulletinMessage> m_list = new ArrayList<>();

        public synchronized void process(BulletinMessage bulletin) {
            m_list.add(bulletin);
        }

        public synchronized void clear() {
            m_list.clear();
        }
    }
}
