/*
 * Stand-in for the mlsoft.mct grid toolkit, written from the callers in this project.
 */
package mlsoft.mct;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A panel with a strip of tabs over a page area; clicking a tab shows its page and hides the
 * others. Tabs wrap onto more strip rows after tabsPerRow tabs. A tab may have no page.
 */
public class MlTabPanel extends Panel {

    static final int PAD = 4;

    private Vector labels = new Vector();
    private Vector pages = new Vector();
    private int active;
    private int tabsPerRow = 5;

    public MlTabPanel() {
        super.setLayout(null);
        setFont(new Font("SansSerif", Font.PLAIN, 12));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int tab = tabAt(e.getX(), e.getY());
                if (tab >= 0)
                    showTab(tab);
            }
        });
    }

    /**
     * Supports "font", the font of the tab labels.
     */
    public void setValue(String name, Font f) {
        if (name.equals("font"))
            setFont(f);
    }

    /**
     * Supports "tabsPerRow", the number of tabs in one strip row.
     */
    public void setValue(String name, int value) {
        if (name.equals("tabsPerRow") && value > 0)
            tabsPerRow = value;
    }

    /**
     * Supports "activeTabNum", the 0-based index of the tab shown.
     */
    public int getIntValue(String name) {
        if (name.equals("activeTabNum"))
            return active;
        return 0;
    }

    /**
     * Appends a tab labelled label that shows page (which may be null).
     */
    public Component add(String label, Component page) {
        labels.addElement(label);
        pages.addElement(page);
        if (page != null) {
            page.setVisible(pages.size() - 1 == active);
            super.add(page);
        }
        invalidate();
        repaint();
        return page;
    }

    private void showTab(int tab) {
        active = tab;
        for (int i = 0; i < pages.size(); i++) {
            Component page = (Component)pages.elementAt(i);
            if (page != null)
                page.setVisible(i == tab);
        }
        validate();
        repaint();
    }

    private int tabHeight() {
        return getFontMetrics(getFont()).getHeight() + 2 * PAD;
    }

    private int stripHeight() {
        return ((labels.size() + tabsPerRow - 1) / tabsPerRow) * tabHeight();
    }

    /**
     * The tab under x, y, or -1; each strip row holds tabsPerRow tabs of equal width.
     */
    private int tabAt(int x, int y) {
        int tw = getSize().width / tabsPerRow;
        if (y >= stripHeight() || tw <= 0 || x >= tw * tabsPerRow)
            return -1;
        int tab = (y / tabHeight()) * tabsPerRow + x / tw;
        return (tab < labels.size()) ? tab : -1;
    }

    public Dimension getPreferredSize() {
        int w = 0, h = 0;
        for (int i = 0; i < pages.size(); i++) {
            Component page = (Component)pages.elementAt(i);
            if (page != null) {
                Dimension d = page.getPreferredSize();
                w = Math.max(w, d.width);
                h = Math.max(h, d.height);
            }
        }
        return new Dimension(w + 2 * PAD, h + stripHeight() + 2 * PAD);
    }

    /**
     * Gives every page the area below the strip.
     */
    public void doLayout() {
        Dimension d = getSize();
        int y = stripHeight() + PAD;
        for (int i = 0; i < pages.size(); i++) {
            Component page = (Component)pages.elementAt(i);
            if (page != null)
                page.setBounds(PAD, y, d.width - 2 * PAD, d.height - y - PAD);
        }
    }

    /**
     * Draws the tabs as raised boxes, the active one in white, and a frame around the pages.
     */
    public void paint(Graphics g) {
        Dimension d = getSize();
        FontMetrics fm = getFontMetrics(getFont());
        int tw = d.width / tabsPerRow;
        int th = tabHeight();
        int sh = stripHeight();
        g.setFont(getFont());
        for (int i = 0; i < labels.size(); i++) {
            int x = (i % tabsPerRow) * tw;
            int y = (i / tabsPerRow) * th;
            String s = (String)labels.elementAt(i);
            g.setColor(i == active ? Color.white : Color.lightGray);
            g.fillRect(x + 1, y + 1, tw - 2, th - 1);
            g.setColor(Color.white);
            g.drawLine(x, y + th - 1, x, y);
            g.drawLine(x, y, x + tw - 2, y);
            g.setColor(Color.darkGray);
            g.drawLine(x + tw - 1, y + 1, x + tw - 1, y + th - 1);
            g.setColor(Color.black);
            g.drawString(s, x + (tw - fm.stringWidth(s)) / 2, y + PAD + fm.getAscent());
        }
        g.setColor(Color.white);
        g.drawLine(0, sh, 0, d.height - 1);
        g.drawLine(0, sh, d.width - 1, sh);
        g.setColor(Color.darkGray);
        g.drawLine(d.width - 1, sh, d.width - 1, d.height - 1);
        g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
    }
}
