/*
 * Shows a dialog listing missing prepared files and lets the user download them either to the
 * persistent store's temporary root or to a chosen directory. In basic mode every listed file is
 * meant. Advanced mode adds a scrollable list of per-file checkboxes and a master
 * check/uncheck-all box. The Download, Cancel and Advanced buttons and Enter in the path field are
 * all handed to the parent view as its ActionListener. The dialog never switches mode on its own,
 * so the parent must call setAdvancedMode. After that, the parent reads the choice through
 * getDownloadDirectory and getSelectedFiles. The checkbox array and the item vector share indexes,
 * and reset rebuilds the checkboxes whenever the vector changes.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.PersistentStoreService;
import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.misc.FileDocument;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.ui.ZenvotroFileChooser;
import com.zenvotro.util.ui.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 *  SelectDownloadDialog
 *
 */
public class SelectDownloadDialog extends JDialog
{
    /** missing file names vector */
    private Vector m_itemVector = null;

    /** the parent frame */
    private AddressToolView m_parent;

    /** is advanced mode */
    private boolean m_isAdvancedMode = false;

    /** just in Init process, if is killed */
    private boolean m_isKilledInInit = false;

    /** persistent stroe service */
    private PersistentStoreService m_persistentstoreservice = null;

    /** current directory  */
    private File m_currentDirectory = null;

    /** file chooser */
    ZenvotroFileChooser m_fileChooser = null;

    /**
     * Swing layout fields. jPanel5 holds the file list with the master checkbox and sits in the
     * content pane only while advanced mode is on.
     */
    JPanel jPanel2 = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel4 = new JPanel();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    ButtonGroup radioButtonGroup = new ButtonGroup();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel jPanel6 = new JPanel();
    JTextField jTextField1 = new JTextField(40);
    JButton jButton1 = new JButton();
    JPanel jPanel7 = new JPanel();
    JButton m_downloadButton = new JButton();
    JButton m_cancelButton = new JButton();
    DefaultListModel listModel1 = new DefaultListModel();
    /**
     * Parallel to m_itemVector: checkbox i stands for element i. reset recreates this array, and
     * getSelectedFiles relies on the two sharing length and order.
     */
    JCheckBox[] checkBoxes;
    BorderLayout borderLayout1 = new BorderLayout();
    JButton m_advancedButton = new JButton();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    FlowLayout flowLayout3 = new FlowLayout(FlowLayout.LEFT);
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout(FlowLayout.LEFT);
    JCheckBox jCheckBox1 = new JCheckBox();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel jLabel2 = new JLabel();

    /**
     * <p>Title: SelectDownloadDialog</p>
     * <p>Description: constructor</p>
     *
     * @param parent The parent frame
     */
    public SelectDownloadDialog(AddressToolView parent, String title, boolean modal, Vector v)
    {
        // The owner frame is null, so the dialog is not owned by the parent window. The parent is
        // used only as the action listener.
        super((Frame) null, title, modal);
        m_parent = parent;
        m_itemVector = v;
        try
        {
            // Any exception from building the UI is printed and swallowed, so a dialog can come
            // back partly built.
            jbInit();
            pack();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * <p>Title: SelectDownloadDialog</p>
     * <p>Description: constructor</p>
     *
     * @param parent The parent frame
     */
    public SelectDownloadDialog(AddressToolView parent, Vector v, boolean modal)
    {
        this(parent, "Download the missing prepared files", modal, v);
    }

    void jbInit() throws Exception
    {

        // If this lookup fails, the service field stays null. getDownloadDirectory reads it
        // whenever the temporary-directory option is selected.
        Context ctx = ContextManager.getInitialContext();
        try
        {
            m_persistentstoreservice = (PersistentStoreService) ctx.lookup
                    ("services/PersistentStoreService");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        jPanel2.setLayout(verticalFlowLayout1);
        jRadioButton1.setText("Download all missing files to temporary directory");
        jRadioButton1.setToolTipText("");
        jRadioButton1.addItemListener(
                new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                jRadioButton1_itemStateChanged(e);
            }
        });
        // The item listener is already attached, so this selection runs
        // jRadioButton1_itemStateChanged and greys out the path field and Browse button.
        jRadioButton1.setSelected(true);
        jRadioButton2.setText("Download all missing files to following directory");
        jTextField1.setColumns(20);
        jButton1.addActionListener(
                new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton1_actionPerformed(e);
            }
        });
        // Gives the field the same command as the Download button, so pressing Enter in the path
        // field reaches the parent exactly like clicking Download.
        jTextField1.setActionCommand("Download");
        m_downloadButton.setToolTipText("Click to start download");
        m_downloadButton.setActionCommand("Download");
        m_cancelButton.setToolTipText("Cancel");
        m_cancelButton.setActionCommand("Cancel");
        // The parent receives every button action and must tell them apart by action command:
        // Download, Cancel or Advanced.
        jTextField1.addActionListener(m_parent);
        m_downloadButton.addActionListener(m_parent);
        m_cancelButton.addActionListener(m_parent);
        m_advancedButton.setActionCommand("Advanced");
        m_advancedButton.addActionListener(m_parent);
        m_advancedButton.setToolTipText("Switch to advanced mode");
        m_advancedButton.setText("Advanced >>");
        jPanel5.setLayout(borderLayout3);
        jPanel1.setLayout(flowLayout3);
        jLabel1.setText("These prepared  file(s) are missing");
        jPanel9.setLayout(borderLayout2);
        jPanel3.setLayout(flowLayout2);
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("Check / Uncheck all");
        jCheckBox1.addItemListener(
                new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                jCheckBox1_itemStateChanged(e);
            }
        });
        getContentPane().setLayout(borderLayout4);
        borderLayout1.setHgap(10);
        // Each time the dialog loses focus, it brings itself back to front while it is visible
        // (see this_focusLost).
        addFocusListener(
                new java.awt.event.FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                this_focusLost(e);
            }
        });
        jLabel2.setBackground(Color.cyan);
        jLabel2.setText("Some prepared documents are missing ...");
        addWindowListener(
                new java.awt.event.WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                this_windowClosing(e);
            }
        });
        // The group makes the two options mutually exclusive. A listener on jRadioButton1 alone is
        // enough, because selecting jRadioButton2 deselects jRadioButton1 and fires its item
        // event.
        radioButtonGroup.add(jRadioButton1);
        radioButtonGroup.add(jRadioButton2);
        jPanel4.setLayout(verticalFlowLayout2);
        jPanel6.setLayout(borderLayout1);
        jButton1.setText("Browse...");
        jTextField1.setEditable(false);
        jTextField1.setBackground(Color.lightGray);
        jButton1.setEnabled(false);
        m_downloadButton.setText("Download");
        m_cancelButton.setText("Cancel");
        jPanel5.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel5.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(jScrollPane1, BorderLayout.CENTER);
        jPanel5.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jCheckBox1, null);
        jScrollPane1.getViewport().add(jPanel8, null);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jPanel4, null);
        jPanel4.add(jLabel2, null);
        jPanel4.add(jRadioButton1, null);
        jPanel4.add(jRadioButton2, null);
        jPanel4.add(jPanel6, null);
        jPanel6.add(jTextField1, BorderLayout.CENTER);
        jPanel6.add(jButton1, BorderLayout.EAST);
        jPanel4.add(jPanel7, null);
        jPanel7.add(m_downloadButton, null);
        jPanel7.add(m_cancelButton, null);
        jPanel7.add(m_advancedButton, null);
        // reset needs m_itemVector to be non-null. It builds the checkboxes, switches to basic
        // mode and positions the window.
        reset();

    }

    /**
     * Copies the master box state to every row. With an empty file list the loop does nothing.
     */
    void jCheckBox1_itemStateChanged(ItemEvent e)
    {
        boolean allChecked = jCheckBox1.isSelected();
        for (int i = 0; i < checkBoxes.length; ++i)
        {
            checkBoxes[i].setSelected(allChecked);
        }
    }

    void jRadioButton1_itemStateChanged(ItemEvent e)
    {
        // The path field and Browse button are usable only while the custom-directory option is
        // chosen.
        if (jRadioButton1.isSelected())
        {
            jTextField1.setEditable(false);
            jTextField1.setBackground(Color.lightGray);
            jButton1.setEnabled(false);
        } else
        {
            jTextField1.setEditable(true);
            jTextField1.setBackground(Color.white);
            jButton1.setEnabled(true);
        }
    }

    void jButton1_actionPerformed(ActionEvent e)
    {
        // The chooser is created once and reused on every Browse click, so its listener and icon
        // are set up only the first time.
        if (m_fileChooser == null)
        {
            m_fileChooser = new ZenvotroFileChooser(getRootPane(), "/");
            m_fileChooser.setMultiSelectionEnabled(false);
            m_fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
            m_fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            m_fileChooser.setApproveButtonText("OK");
            m_fileChooser.addActionListener(
                    new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Any command other than approve, such as cancel, just hides the chooser and
                    // leaves the path field unchanged.
                    if (!e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
                    {
                        m_fileChooser.setVisible(false);
                    } else
                    {
                        m_fileChooser.setVisible(false);
                        File file = m_fileChooser.getSelectedFile();
                        // When OK is pressed with no directory highlighted, the folder being
                        // viewed is used instead.
                        if (file == null)
                        {
                            file = m_fileChooser.getCurrentDirectory();
                        }
                        String path = file.getPath();
                        jTextField1.setText(path);
                    }
                }
            });

            try
            {
                // A missing or unreadable icon resource is only logged, and the chooser still
                // opens without an icon.
                byte[] bytes = StreamUtil.inputStreamToBytes(getClass().getResourceAsStream("images/icon.gif"));
                Image im = Toolkit.getDefaultToolkit().createImage(bytes);
                m_fileChooser.setIconImage(im);
            } catch (Exception ex)
            {
                LogManager.err("AddressToolBar", "Unable to load window icon");
            }
            m_fileChooser.setTitle("Select a directory to download");
        }
        // This is applied on every Browse click, so a directory passed to setCurrentDirectory
        // takes effect the next time the chooser opens.
        if (m_currentDirectory != null)
        {
            m_fileChooser.setCurrentDirectory(m_currentDirectory);
        }
        m_fileChooser.setVisible(true);
    }

    /**
     * save current direcotory
     * @param dir  current direcotory
     */
    public void setCurrentDirectory(File dir)
    {
        m_currentDirectory = dir;
    }

    /**
     * get the selected directory to download
     *
     */
    public String getDownloadDirectory()
    {
        // Returns the persistent store's temporary root, or the raw path field text. The text can
        // be empty if the user picked the second option but never chose or typed a path.
        String path = null;
        if (jRadioButton1.isSelected())
        {
            path = m_persistentstoreservice.getTemporaryFileRoot();
        } else
        {
            path = jTextField1.getText();
        }
        return path;
    }

    /**
     * get the selected files to download
     *
     */
    public Vector getSelectedFiles()
    {
        // In basic mode, this returns the vector that was passed in, holding every missing file.
        if (!m_isAdvancedMode)
        {
            return m_itemVector;
        }
        // In advanced mode, this builds a new vector of the checked items in list order. For
        // example, with items A, B, C and only B unchecked, it returns [A, C].
        Vector v = new Vector();
        for (int i = 0; i < checkBoxes.length; ++i)
        {
            if (checkBoxes[i].isSelected())
            {
                v.addElement(m_itemVector.elementAt(i));
            }
        }
        return v;
    }

    /**
     * get the mode
     *
     */
    public boolean isAdvancedMode()
    {
        return m_isAdvancedMode;
    }

    /**
     * set the mode
     */
    public void setAdvancedMode(boolean mode)
    {
        m_isAdvancedMode = mode;
        if (m_isAdvancedMode)
        {
            // Selecting the master box fires its listener when the box was cleared, so entering
            // advanced mode re-checks every file.
            jCheckBox1.setSelected(true);
            m_advancedButton.setText("<< Basic ");
            m_advancedButton.setToolTipText("Switch to basic mode");
            jRadioButton1.setText(
                    "Download selected document(s) to temporary directory");
            jRadioButton2.setText(
                    "Download selected document(s) to following directory:");
            // The banner label is dropped, and the file list panel fills the centre. The height is
            // then fixed at 370 pixels, and the user may resize the dialog.
            jPanel4.remove(jLabel2);
            getContentPane().add(jPanel5, BorderLayout.CENTER);
            setSize(getPreferredSize().width, 370);
            setResizable(true);
            repaint();
        } else
        {
            m_advancedButton.setText("Advanced >>");
            m_advancedButton.setToolTipText("Switch to advanced mode");
            jRadioButton1.setText(
                    "Download all missing documents to temporary directory");
            jRadioButton2.setText(
                    "Download all missing documents to following directory:");
            // Puts the banner back at index 0 so it sits above the radio buttons again. pack then
            // shrinks the dialog to fit without the list.
            jPanel4.add(jLabel2, 0);
            getContentPane().remove(jPanel5);
            setResizable(false);
            pack();
            repaint();
        }

    }

    /**
     * reset
     */
    private void reset()
    {
        // Clears the checkboxes from any earlier vector before building new ones.
        jPanel8.removeAll();

        int n = m_itemVector.size();
        checkBoxes = new JCheckBox[n];
        for (int i = 0; i < n; ++i)
        {
            FileDocument fdoc = (FileDocument) m_itemVector.elementAt(i);
            checkBoxes[i] = new JCheckBox(fdoc.getName());
            checkBoxes[i].setBackground(Color.white);
            checkBoxes[i].setSelected(true);
            jPanel8.add(checkBoxes[i]);
        }

        // The preferred size is measured with whatever layout the panel has at this moment, before
        // the vertical layout is set.
        LayoutManager lm = jPanel8.getLayout();
        Dimension dim = lm.preferredLayoutSize(jPanel8);
        jPanel8.setLayout(verticalFlowLayout3);
        jPanel8.setBackground(Color.white);

        jPanel8.setSize(dim);
        // Every reset, including one from setMissingFileVector, drops the dialog back to basic
        // mode.
        setAdvancedMode(false);

        // place the window a third of the free space from the top left of the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The size is clamped to the screen so the offsets below never go negative. For example,
        // on a 1024x768 screen a 500x300 dialog is placed at (174, 156).
        Dimension frameSize = getSize();
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        setLocation((screenSize.width - frameSize.width) / 3, (screenSize.height - frameSize.height) / 3);

    }


    /**
     * setMissingFileVector
     */
    public void setMissingFileVector(Vector v)
    {
        // Replacing the vector discards the user's checkbox choices: every new row starts checked,
        // and the dialog returns to basic mode.
        m_itemVector = v;
        reset();
        repaint();
    }

    void this_focusLost(FocusEvent e)
    {
        try
        {
            // Waits 20 ms before raising the window. An interrupted sleep is ignored, and the
            // dialog is raised anyway if still visible.
            Thread.currentThread().sleep(20);
        } catch (Exception e1)
        {}
        if (isVisible())
        {
            toFront();
        }
    }

    void this_windowClosing(WindowEvent e)
    {
        // Set only when the user closes the window through its frame. Nothing clears this flag
        // again, including reset.
        m_isKilledInInit = true;
    }

    /**
     * Lets a caller tell whether the user closed the window instead of using one of the dialog's
     * buttons.
     */
    public boolean isKilledInInit()
    {
        return m_isKilledInInit;
    }
}
