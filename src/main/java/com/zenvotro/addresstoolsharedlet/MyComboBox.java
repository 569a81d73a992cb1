/*
 * Builds a combo-box-like control from a text field, an arrow button and a borderless popup window
 * that holds a list. Pressing the button toggles the popup just under the field. Hovering over the
 * list highlights rows, and pressing a row copies its string into the field, records it as last
 * selected, hides the popup and notifies listeners with the command "List". Pressing Enter in the
 * field notifies them with "TextField". The items live in the popup's DefaultListModel, and most
 * public methods forward to that model or to the JList.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.util.io.StreamUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.event.ListSelectionEvent;

public class MyComboBox extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JTextField jTextField1 = new JTextField(20);
    JButton jButton1 = new JButton();

    /**
     * Created with the component and kept for its lifetime; the nested class reaches back into
     * this object's fields through the reference passed here.
     */
    WindowList window=new WindowList(this);

    /**
     * ActionListeners, notified in insertion order by fireEvent; a listener added twice is kept
     * twice and notified once per registration.
     */
    private Vector m_listeners = new Vector();
    /**
     * Overwritten with "TextField" or "List" just before each event, so listeners can tell which
     * input produced it.
     */
    private String m_actionCommand;

    /**
     * -1 means no row has been chosen yet; updated by setSelectedIndex and by presses on a list
     * row, but not by hover highlighting or by Enter in the text field.
     */
    private int m_lastSelectedIndex = -1;


    public MyComboBox() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            // Failures while building the UI are printed rather than thrown, so construction
            // always completes.
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {

        //build the UI
        setLayout(borderLayout1);
        // If reading the image throws, icon stays null and the button falls back to the text ">>".
        ImageIcon icon = null;
    		try {
    				icon = new ImageIcon(StreamUtil.inputStreamToBytes(getClass().getResourceAsStream("images/arrow.gif")));
    		} catch (Exception e) {
    		}
        if (icon==null) {
        		jButton1.setText(">>");
        } else {
	        jButton1.setIcon(icon);
	        // With an image, the button is fixed at 20x20 pixels, so the EAST slot of the
	        // BorderLayout stays narrow.
	        Dimension dim = new Dimension(20,20);
	        jButton1.setPreferredSize(dim);
	        jButton1.setMinimumSize(dim);
	        jButton1.setMaximumSize(dim);
        }
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jTextField1_actionPerformed(e);
            }
        });
        add(jTextField1,BorderLayout.CENTER);
        add(jButton1,BorderLayout.EAST);
        // The toggle is bound to mousePressed rather than an action listener, so keyboard
        // activation of the button does not open the popup.
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                jButton1_mousePressed(e);
            }
        });

    }

    /**
     * Opens the popup at the field's screen position shifted down by the field's height, so it
     * starts at the field's bottom edge, with this whole panel's width and a height of 100. For
     * example, a field at screen point (300,200) that is 24 pixels tall puts the popup at
     * (300,224).
     */
    void jButton1_mousePressed(MouseEvent e) {
        if(window.isVisible()) {
            window.setVisible(false);
        } else {
            Dimension thisDim=getSize();
            Point txtLoc=jTextField1.getLocationOnScreen();
            Dimension txtDim=jTextField1.getSize();

            window.setLocation(txtLoc.x,txtLoc.y+txtDim.height);
            window.setSize(thisDim.width,100);

            window.setVisible(true);
            window.setVisible(true);
        }
    }

    public void addActionListener(ActionListener l) {
        m_listeners.addElement(l);
    }

    public void removeActionListener(ActionListener l) {
        m_listeners.removeElement(l);
    }

    public void setActionCommand(String command) {
        m_actionCommand = command;
    }

    public String getActionCommand() {
        return m_actionCommand;
    }

    /**
     * Enter in the text field; listeners then read the typed text through getSelectedValue.
     */
    void jTextField1_actionPerformed(ActionEvent e) {
        setActionCommand("TextField");
        fireEvent();
    }

    /**
     * These model methods forward to the popup's DefaultListModel, so its index rules and
     * exceptions apply, and none of them updates the text field or m_lastSelectedIndex.
     */
    public void add(int pos, Object obj) {
        window.listmodel.add(pos,obj);
    }
    public void addElement(Object obj) {
        window.listmodel.addElement(obj);
    }
    public void clear() {
        window.listmodel.clear();
    }
    public boolean contains(Object elem) {
         return window.listmodel.contains(elem);
    }
    public Object elementAt(int index) {
        return window.listmodel.elementAt(index);
    }
    public Enumeration elements() {
        return window.listmodel.elements();
    }
    public Object getElementAt(int index) {
        return window.listmodel.getElementAt(index);
    }
    public int getElementCount() {
        return window.listmodel.getSize();
    }
    public void insertElementAt(Object obj,int index) {
        window.listmodel.insertElementAt(obj,index);
    }
    public boolean isEmpty() {
        return window.listmodel.isEmpty();
    }
    public void removeAllElements() {
        window.listmodel.removeAllElements();
    }
    public void removeElement(Object obj) {
        window.listmodel.removeElement(obj);
    }
    public void removeElementAt(int index) {
        window.listmodel.removeElementAt(index);
    }
    public void setElementAt(Object obj,int index) {
        window.listmodel.setElementAt(obj,index);
    }

    /**
     * Selection methods forward to the popup's JList; only setSelectedIndex also updates the text
     * field and m_lastSelectedIndex.
     */
    public void clearSelection() {
        window.jList1.clearSelection();
    }
    public int getSelectedIndex() {
        return window.jList1.getSelectedIndex();
    }
    public int[] getSelectedIndices() {
        return window.jList1.getSelectedIndices();
    }

    public int getVisibleRowCount() {
        return window.jList1.getVisibleRowCount();
    }
    /**
     * index must be a valid row holding a String: the entry is cast to String for the text field,
     * and m_lastSelectedIndex is assigned before that lookup runs.
     */
    public void setSelectedIndex(int index) {
        m_lastSelectedIndex = index;
        window.jList1.setSelectedIndex(index);
        jTextField1.setText((String)window.listmodel.getElementAt(index));
    }
    public void setSelectedIndices(int[] indices) {
        window.jList1.setSelectedIndices(indices);
    }
    public void setSelectionBackground(Color color) {

        window.jList1.setSelectionBackground(color);
    }
    public void setSelectionForeground(Color color) {
        window.jList1.setSelectionForeground(color);
    }
    public void setVisibleRowCount(int n) {
        window.jList1.setVisibleRowCount(n);
    }

    public int getLastSelectedIndex() {
        return m_lastSelectedIndex;
    }
    /**
     * Returns the field's text rather than the list selection, so typed text that matches no row
     * is returned unchanged.
     */
    public String getSelectedValue() {
        return jTextField1.getText();
    }

    /**
     * Builds one ActionEvent carrying this component and the current command and hands it to each
     * listener in turn, on the calling thread.
     */
    private void fireEvent() {
        ActionEvent e = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,m_actionCommand);
        for(int i = 0; i < m_listeners.size(); i++)
            ((ActionListener)m_listeners.elementAt(i)).actionPerformed(e);
    }

    /**
     * Borderless popup that holds the bordered, scrollable list; as a static class it keeps its
     * owner in comboBox so it can write back the chosen row and fire events.
     */
    static class WindowList extends JWindow {

        JPanel jPanel1;
        JScrollPane jScrollPane1;
        /**
         * Item storage for the whole combo box; MyComboBox reads and writes it directly.
         */
        public DefaultListModel listmodel;
        JList jList1;
        BorderLayout borderLayout1;
        private final MyComboBox comboBox;

        public WindowList(MyComboBox comboBox) {
            this.comboBox = comboBox;
            jPanel1 = new JPanel();
            jScrollPane1 = new JScrollPane();
            listmodel=new DefaultListModel();
            jList1 = new JList(listmodel);
            borderLayout1 = new BorderLayout();
         
           try {
                jbInit();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void jbInit() throws Exception {

            jPanel1.setBorder(BorderFactory.createLineBorder(Color.black));
            jPanel1.setLayout(borderLayout1);

            jScrollPane1.setBorder(null);
            // Focus on the window itself controls visibility: gaining focus shows it and losing
            // focus hides it.
            addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    this_focusGained(e);
                }
                public void focusLost(FocusEvent e) {
                    this_focusLost(e);
                }
            });
            jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    jList1_valueChanged(e);
                }
            });
            jList1.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    jList1_focusGained(e);
                }
                public void focusLost(FocusEvent e) {
                    jList1_focusLost(e);
                }
            });
            jList1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
                public void mouseMoved(MouseEvent e) {
                    jList1_mouseMoved(e);
                }
            });
            jList1.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    jList1_mousePressed(e);
                }
            });
            getContentPane().add(jPanel1,BorderLayout.CENTER);
            jPanel1.add(jScrollPane1, BorderLayout.CENTER);
            jScrollPane1.getViewport().add(jList1, null);

        }

        void this_focusGained(FocusEvent e) {
            setVisible(true);
        }

        void this_focusLost(FocusEvent e) {
            setVisible(false);
        }

        void jList1_valueChanged(ListSelectionEvent e) {

        }

        void jList1_focusGained(FocusEvent e) {

        }

        /**
         * Leaving the list hides the popup and drops the hover highlight, so a row highlighted
         * only by mouse movement is not left selected.
         */
        void jList1_focusLost(FocusEvent e) {
            setVisible(false);
            jList1.clearSelection();
        }

        /**
         * Hover highlighting: the nearest row becomes the JList selection without touching the
         * text field or m_lastSelectedIndex.
         */
        void jList1_mouseMoved(MouseEvent e) {
            int index=jList1.locationToIndex(e.getPoint());
            jList1.setSelectedIndex(index);
        }

        /**
         * The command is set first, and listeners are notified last, so they see the updated text
         * field and index. Because locationToIndex returns the nearest row, a press below the last
         * row picks the last row.
         */
        void jList1_mousePressed(MouseEvent e) {
            comboBox.setActionCommand("List");
            int index=jList1.locationToIndex(e.getPoint());
            // No row was found, as with an empty list: the popup just hides and no event fires.
            if (index==-1) {
	            	comboBox.window.setVisible(false);
	            	return;
            }
            comboBox.m_lastSelectedIndex=index;
            jList1.setSelectedIndex(index);
            comboBox.jTextField1.setText((String)listmodel.elementAt(index));
            setVisible(false);
            comboBox.fireEvent();
        }
    }
}
