/*
 * A tool bar that keeps an ordered list of meeting documents and web addresses, opens the selected
 * one with a local application, and downloads prepared files that have no local copy. At
 * construction it looks up the launcher and persistent-store services and the meeting and user
 * IDs, and fetches a password over HTTP. It then loads the meeting's index.xml into two lists kept
 * index-aligned: the address combo box, holding display strings, and m_documentsVector, holding
 * the documents. Next, Previous and combo-box events end in shareSelectedDocument, which launches
 * a local copy or offers the file for download. Downloads run in downloadFiles on a separate
 * thread, which records each file's directory in the persistent store so that findPath can find it
 * later.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.applet.AppletSecurity;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.LauncherService;
import com.zenvotro.sharedlet.PersistentStoreService;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.io.StreamUtil;
import com.zenvotro.util.misc.FileDocument;
import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.misc.MeetingDocument;
import com.zenvotro.util.misc.URLDocument;
import com.zenvotro.util.ui.ZenvotroFileChooser;
import com.zenvotro.util.ui.ZenvotroMessageDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import netscape.security.PrivilegeManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.tools.codec.Base64Encoder;
import org.w3c.www.http.HttpCredential;
import org.w3c.www.http.HttpFactory;
import org.w3c.www.protocol.http.HttpException;
import org.w3c.www.protocol.http.HttpManager;
import org.w3c.www.protocol.http.Reply;
import org.w3c.www.protocol.http.Request;

/**
 * The view is also its own renderer, so getRendering returns this tool bar as the Java rendering;
 * it is passed as the first argument whenever the download dialog is built.
 */
public class AddressToolView
    extends JToolBar
    implements SharedletView, SharedletViewRenderer, ActionListener {

  /**
   * These services are looked up once in jbInit; a failed lookup is only logged, which leaves the
   * fields null.
   */
  private LauncherService m_launcherService;
  private CapabilitiesManager m_capabilityManager;
  private PersistentStoreService m_persistentstoreservice;
  /**
   * Set only when shareSelectedDocument offers a single missing document; downloadFiles launches
   * the first file it finishes writing and then clears the flag, and promptToDownload clears it
   * for the all-missing-files prompt.
   */
  private boolean m_shouldLaunchAfterDownload = false;

  private boolean m_isPreviousOrNextButtonHit = false;
  SelectDownloadDialog m_selectDownloadDialog;
  JButton m_previousButton;
  JButton m_nextButton;
  JButton m_browseButton;
  JButton m_downloadButton;

  /**
   * Holds one display string per entry of m_documentsVector at the same index: a FileDocument's
   * path or a URL document's name. Each insertion here is matched by one into m_documentsVector at
   * the same position.
   */
  MyComboBox m_addressComboBox = new MyComboBox();

  ZenvotroFileChooser m_fileChooser = null;

  Vector m_sharedDocumentsVector = new Vector();

  /**
   * Entries are MeetingDocument objects, either FileDocument or URLDocument; filled by
   * loadIndexFile and later extended by typed addresses and browsed files.
   */
  Vector m_documentsVector;
  /**
   * FileDocuments with no local copy of the listed size, as computed by getMissingFiles; null when
   * there are no documents at all.
   */
  Vector m_missingFilesVector;

  /**
   * Last directory used in the file chooser; it also sets the download dialog's starting directory
   * when that dialog is first built.
   */
  private File m_currentDirectory = null;

  /**
   * Index of the entry last shared; -1 until anything is selected, so the first Next moves to
   * entry 0.
   */
  int m_currentSelectedIndex = -1;

  /**
   * Paths are appended directly to this value, so it must end with a slash: the index is read from
   * host + "meeting/" + meetingID + "/index.xml", and each document from the same folder by its
   * name.
   */
  private String m_host = System.getProperty("addresstool.host", "http://203.0.113.10/"); // server the meeting index and documents are fetched from
  private String m_passwordURL = System.getProperty("addresstool.passwordURL", "http://app1.example/management/password.jsp"); // server the password is fetched from
  private String m_meetingRootDirectory = "meeting";
  private String m_meetingID;
  private String m_userID;
  private String m_password;

  JLabel m_addressLabel = new JLabel();

  /**
   * True between activate and deactivate; promptToDownload shows its dialog only while this holds.
   */
  private boolean m_thisViewActivated = false;
  /**
   * Becomes true once the user presses Cancel or Download in the dialog, after which activate no
   * longer reopens the startup dialog.
   */
  private boolean m_initDownloadDialogActed = false;
  private Color m_backgroundColor;

  private JavaViewRenderer m_renderer;

  /**
   * The renderer is created before jbInit runs. Any exception from jbInit is only printed, so the
   * view keeps whatever was built before the failure.
   */
  public AddressToolView() {
    m_renderer = new JavaViewRenderer(this, this);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // --------- SharedletView interface's methods / variables ---------
  public void activate() {
    // The startup dialog built in jbInit could not be shown then, because the view was not yet
    // active. It is shown here on activation until the user has answered it, unless isKilledInInit
    // returns true.
    m_thisViewActivated = true;
    if (m_selectDownloadDialog != null && !m_initDownloadDialogActed &&
        ! (m_selectDownloadDialog.isKilledInInit())) {
      m_selectDownloadDialog.setVisible(true);
    }
  }

  public void deactivate() {
    // The chooser is disposed but the field is kept, so the next Browse click reuses the same
    // object.
    m_thisViewActivated = false;
    if (m_fileChooser != null) {
      m_fileChooser.dispose();
    }
  }

  public String getID() {
    return "Address Tool";
  }

  public SharedletViewRenderer getRenderer(String mime) {
    // Only the application/java type has a rendering; every other type gets null.
    if (mime.equals("application/java")) {
      return m_renderer;
    }
    return null;
  }

  // --------- SharedletViewRenderer methods ---------
  public Object getRendering() {
    return this;
  }

  // --------- Variables for GUI ---------
  Border border1;
  /**
   * border1 (raised) and border2 (lowered) are the hover and press borders given to every tool-bar
   * button.
   */
  Border border2;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel m_containerPanel = new JPanel();

// --------- Functions for GUI ---------
  /**
   * <code>building gui</code>
   *
   * Looks up the services and session parameters, builds the tool bar and
   * loads the meeting's index file.
   */
  private void jbInit() throws Exception {

    // The default background is captured before anything is built, so every button, the label and
    // both bevels share one color.
    m_backgroundColor = getBackground();

    Context ctx = ContextManager.getInitialContext();

    // A failed lookup is logged and initialisation goes on; these fields then stay null for later
    // calls.
    try {
      m_launcherService = (LauncherService) ctx.lookup(
          "services/LauncherService");
      m_capabilityManager = (CapabilitiesManager) ctx.lookup(
          "services/CapabilitiesManager");

      m_persistentstoreservice = (PersistentStoreService) ctx.lookup(
          "services/PersistentStoreService");

    }
    catch (NamingException e) {
      LogManager.err("AddressToolSharedlet", "Unable to locate services", e);
    }

    try {
      // If these lookups fail, the IDs stay null and are concatenated as they are into the index
      // URL and the download credentials.
      m_meetingID = (String) ctx.lookup("session_param/meetingID");
      m_userID = (String) ctx.lookup("session_param/user.ID");
    }
    catch (NamingException e) {
      LogManager.err("AddressToolSharedlet",
                     "Unable to find user ID and/or meeting ID", e);
    }

    LogManager.log("AddressToolSharedlet", "Got meeting ID: " + m_meetingID);
    LogManager.log("AddressToolSharedlet", "Got user ID: " + m_userID);

    // The password must be fetched before the index is loaded below, because loadIndexFile sends
    // it with the user ID.
    m_password = obtainPasswordFromServer(m_passwordURL);

    if (m_password == null) {
      LogManager.err("AddressToolSharedlet", "Unable to obtain password");
    }
    else {
      LogManager.log("AddressToolSharedlet",
                     "Got password for user  " + m_userID);
    }

    // The raised bevel is shown on hover and release and the lowered one while a button is
    // pressed; see buildToolBarButton.
    border1 = BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                              m_backgroundColor, Color.white,
                                              m_backgroundColor,
                                              new Color(103, 101, 98));

    border2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                              m_backgroundColor, Color.white,
                                              m_backgroundColor,
                                              new Color(103, 101, 98));

    // Previous and Next start disabled. Next is enabled after the index loads if it has at least
    // one entry, and Previous only once a later entry is selected.
    m_previousButton = buildToolBarButton("images/previous.gif", border1,
                                          border2, m_backgroundColor);
    m_previousButton.setToolTipText("");
    m_previousButton.setText("Previous");
    m_previousButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        m_previousButton_mouseClicked(e);
      }
    });
    m_previousButton.setEnabled(false);
    // Equal preferred, minimum and maximum sizes stop the GridBagLayout from stretching or
    // squeezing the button.
    m_previousButton.setPreferredSize(new Dimension(95, 25));
    m_previousButton.setMaximumSize(new Dimension(95, 25));
    m_previousButton.setMinimumSize(new Dimension(95, 25));

    m_nextButton = buildToolBarButton("images/next.gif", border1, border2,
                                      m_backgroundColor);
    m_nextButton.setText("Next");
    m_nextButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        m_nextButton_mouseClicked(e);
      }
    });
    m_nextButton.setEnabled(false);
    m_nextButton.setPreferredSize(new Dimension(75, 25));
    m_nextButton.setMaximumSize(new Dimension(75, 25));
    m_nextButton.setMinimumSize(new Dimension(75, 25));

    m_browseButton = buildToolBarButton("images/browse.gif", border1, border2,
                                        m_backgroundColor);
    m_browseButton.setText("Browse...");
    m_browseButton.setToolTipText("Select a local document to share");
    m_browseButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        m_browseButton_mouseClicked(e);
      }
    });
    m_browseButton.setPreferredSize(new Dimension(110, 25));
    m_browseButton.setMaximumSize(new Dimension(110, 25));
    m_browseButton.setMinimumSize(new Dimension(110, 25));

    m_downloadButton = buildToolBarButton("images/download.gif", border1,
                                          border2, m_backgroundColor);
    m_downloadButton.setText("Download");
    m_downloadButton.setToolTipText("Download missing prepared documents");
    m_downloadButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        m_downloadButton_mouseClicked(e);
      }
    });
    m_downloadButton.setPreferredSize(new Dimension(110, 25));
    m_downloadButton.setMaximumSize(new Dimension(110, 25));
    m_downloadButton.setMinimumSize(new Dimension(110, 25));

    setBackground(m_backgroundColor);
    setFloatable(false);

    // All combo events, including the TextField command sent for a typed address, go through
    // m_addressComboBox_actionPerformed.
    m_addressComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_addressComboBox_actionPerformed(e);
      }
    });
    m_addressComboBox.setVisibleRowCount(4);

    m_addressLabel.setBackground(m_backgroundColor);
    m_addressLabel.setText("Address:   ");

    // Columns 2, 4, 6, 8, 9 and 10 are used, and GridBagLayout gives the empty columns between
    // them no width. Only the combo box, at column 9 with weightx 1 and horizontal fill, takes the
    // extra width; the others keep weightx 0 and no fill.
    this.setLayout(gridBagLayout1);
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.NONE;
    c.weightx = 0.0D;
    c.gridx = 2;
    add(m_downloadButton, c);
    c.gridx = 4;
    add(m_previousButton, c);
    c.gridx = 6;
    add(m_nextButton, c);
    c.gridx = 8;
    add(m_addressLabel, c);
    c.gridx = 9;
    c.weightx = 1.0D;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(m_addressComboBox, c);
    c.gridx = 10;
    c.weightx = 0.0D;
    c.fill = GridBagConstraints.NONE;
    add(m_browseButton, c);

    //load index.xml here
    m_documentsVector = loadIndexFile(new URL(m_host +
                                              m_meetingRootDirectory + "/" +
                                              m_meetingID + "/" +
                                              "index.xml"));

    // if documents vector has one or more elements, then enable next button
    if (m_documentsVector.size() > 0) {
      m_nextButton.setEnabled(true);
      // Next's tooltip previews where it will go; with m_currentSelectedIndex still -1, that is
      // entry 0.
      m_nextButton.setToolTipText( (String) m_addressComboBox.getElementAt(0));
    }

    // Missing files are offered at once. Because the view is not active yet, promptToDownload only
    // builds the dialog here, and activate shows it later.
    m_missingFilesVector = getMissingFiles();
    if (m_missingFilesVector != null && m_missingFilesVector.size() > 0) {
      promptToDownload();
    }

  } // end of jbInit

  /**
   * Handles every combo-box event; the selection is always shared at the end, whether it was
   * picked or typed.
   */
  void m_addressComboBox_actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    // A typed address that is not already listed is inserted as a URLDocument right after the last
    // selected entry, at the same index in both lists. For example, with entry 2 last selected, it
    // becomes entry 3 and is selected.
    if (command.equalsIgnoreCase("TextField")) {
      String txt = m_addressComboBox.getSelectedValue();
      // insert the address of the input URL as well as corresponding document into corresponding vector
      if (!m_addressComboBox.contains(txt)) {
        int index = m_addressComboBox.getLastSelectedIndex();
        // Inserting after entry 0 puts the new selection at 1, so there is now an entry before it.
        if (index == 0) {
          m_previousButton.setEnabled(true);
        }
        m_addressComboBox.insertElementAt(txt, index + 1);
        m_documentsVector.insertElementAt(new URLDocument(txt), index + 1);
        m_addressComboBox.setSelectedIndex(index + 1);

      }
    }
    // Button states follow the selected index i among n documents. With n = 5, i = 0 disables
    // Previous and enables Next, i = 4 does the reverse, and i = 2 enables both; with n = 1 and i
    // = 0 both are disabled.
    int i = m_addressComboBox.getSelectedIndex();
    int n = m_documentsVector.size();

    if (i > 0) {
      m_previousButton.setEnabled(true);
    }
    if (i < n - 1) {
      m_nextButton.setEnabled(true);
    }
    if (i == 0) {
      m_previousButton.setEnabled(false);
    }
    if (i == n - 1) {
      m_nextButton.setEnabled(false);
    }

    shareSelectedDocument();
  }

  void m_browseButton_mouseClicked(MouseEvent e) {
    // Under a Netscape browser the file privileges are requested before the local disk is touched;
    // a refusal is only printed and the code goes on.
    if (AppletSecurity.isNetscape()) {
      try {
        PrivilegeManager.enablePrivilege("UniversalFileAccess");
        PrivilegeManager.enablePrivilege("30Capabilities");
      }
      catch (Exception ex) {
        System.out.println("Can't enable file Privilege!!!");
        ex.printStackTrace();
      }
    }
    // The chooser is built once, rooted at "/" and single-selection, with MyFileChooserListener
    // handling its commands; later clicks reuse it.
    if (m_fileChooser == null) {
      m_fileChooser = new ZenvotroFileChooser(getRootPane(), "/");
      m_fileChooser.setMultiSelectionEnabled(false);
      m_fileChooser.addActionListener(new MyFileChooserListener());
      m_fileChooser.setApproveButtonText("Open to share");

      //-- set icon image
      try {
        // The window icon comes from a class-path resource; any failure is logged and the chooser
        // continues without it.
        byte[] bytes = StreamUtil.inputStreamToBytes(this.getClass().
            getResourceAsStream("images/icon.gif"));
        Image im = Toolkit.getDefaultToolkit().createImage(bytes);
        m_fileChooser.setIconImage(im);
      }
      catch (Exception ex) {
        LogManager.err("AddressToolBar", "Unable to load window icon");
      }

      m_fileChooser.setTitle("File Chooser -- Sample Collaboration");

    }
    // The chooser reopens in the directory of the last accepted file.
    if (m_currentDirectory != null) {
      m_fileChooser.setCurrentDirectory(m_currentDirectory);
    }
    m_fileChooser.setVisible(true);
  }

  /**
   * Reacts to the chooser's commands: approval launches and lists the chosen file, and any other
   * command only hides the chooser.
   */
  private class MyFileChooserListener
      implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
        m_fileChooser.setVisible(false);
        File file = m_fileChooser.getSelectedFile();
        if (file != null) {
          // The directory is remembered before launching, so the next Browse starts there even if
          // launching fails.
          m_currentDirectory = m_fileChooser.getCurrentDirectory();
          String fileName = file.getName();
          try {
            // The file is added to the address list only when the launcher reports it could open
            // it; otherwise the user is told no application is available.
            if (! (m_launcherService.launch(new URL("file", "", file.getPath())))) {
              showNoApplicationError();
            }
            else {
              String path = file.getPath();
              // Size and last-modified time are read from disk now, so browsing to a file again
              // replaces its older record.
              FileDocument newFDoc = new FileDocument(fileName, path,
                  file.lastModified(), file.length());
              int index = 0;
              // insert file name in to address combobox
              if (!m_addressComboBox.contains(path)) {
                // insert the address of the opened document as well as corresponding document into corresponding vector
                index = m_addressComboBox.getLastSelectedIndex();

                // A new path goes right after the last selected entry in both lists, the same as a
                // typed address.
                if (index == 0) {
                  m_previousButton.setEnabled(true);
                }
                m_addressComboBox.insertElementAt(path, index + 1);
                m_documentsVector.insertElementAt(newFDoc, index + 1);
                m_addressComboBox.setSelectedIndex(index + 1);

              }
              else {
                //update the vector, maybe file last modified time was changed.
                index = indexOf(path) - 1;
                // indexOf finds the existing entry, and subtracting one lets both branches use
                // index + 1 as the selected position. For example, a path at entry 3 gives index
                // 2, so entry 3 is replaced and selected.
                m_documentsVector.setElementAt(newFDoc, index + 1);
                m_addressComboBox.setSelectedIndex(index + 1);

              }
              // Recorded here as well, so that Next and Previous continue from this file.
              m_currentSelectedIndex = index + 1;

              // The same button rule as in m_addressComboBox_actionPerformed.
              int i = m_addressComboBox.getSelectedIndex();
              int n = m_documentsVector.size();

              if (i > 0) {
                m_previousButton.setEnabled(true);
              }
              if (i < n - 1) {
                m_nextButton.setEnabled(true);
              }
              if (i == 0) {
                m_previousButton.setEnabled(false);
              }
              if (i == n - 1) {
                m_nextButton.setEnabled(false);
              }

            }
          }
          catch (Exception ex) {
            // Any failure, whether a malformed file URL or a launcher exception, is only printed.
            ex.printStackTrace();
          }
        }
      }
      else {
        m_fileChooser.setVisible(false);
        return;
      }
    }

  }

  /**
   * <code>load index.xml file, and update m_addressComboBox where available. </code>
   *
   *
   * @param url location of the index file.
   * @return Vector with loaded meetingdocuments from the index.xml file
   */
  private Vector loadIndexFile(URL url) {

    System.out.println("Index file loading...");
    Vector v = new Vector();

    InputStream is = null;
    DownloadedFile df;
    try {
      // The index is fetched with the same credentials as the documents. A non-2xx status returns
      // the empty vector. An exception leaves the stream null, so the parse below fails, is
      // caught, and the empty vector is returned as well.
      df = download(url, m_userID, m_password);
      if (df.isDownloadSucceeded()) {
        is = df.getInputStream();
      }
      else {
        System.out.println("Input Stream is Null");
        return v;
      }
    }
    catch (java.io.IOException e) {
      e.printStackTrace();
    }
    catch (org.w3c.www.protocol.http.HttpException e) {
      e.printStackTrace();
    }

    try {
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.
          newInstance();
      // do not resolve external entities of the downloaded index
      try {
        // External general and parameter entities are switched off. If the parser rejects these
        // feature names, the error is only printed and parsing goes on with the parser's defaults.
        docBuilderFactory.setFeature(
            "http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature(
            "http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      org.w3c.dom.Document doc = docBuilder.parse(is);
      // The expected shape is a root whose child elements are entries, each with child elements
      // Name, Path, Visible, LastModified and Size, matched case-insensitively; text and other
      // non-element nodes are skipped.
      org.w3c.dom.Node root = doc.getDocumentElement();

      org.w3c.dom.NodeList nodelist = root.getChildNodes();

      // These values are declared outside the loop, so an entry that lacks a child keeps the value
      // read for the previous entry.
      String name = null;
      String path = null;
      boolean visible = false;

      long lastModified = 0;
      long size = 0;
      for (int i = 0; i < nodelist.getLength(); i++) {

        Node n = nodelist.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE) {
          NodeList nodelist2 = n.getChildNodes();
          for (int j = 0; j < nodelist2.getLength(); j++) {

            Node n2 = nodelist2.item(j);
            if (n2.getNodeType() == Node.ELEMENT_NODE) {
              if (n2.getNodeName().equalsIgnoreCase("Name")) {
                name = n2.getFirstChild().getNodeValue();

              }
              if (n2.getNodeName().equalsIgnoreCase("Path")) {
                path = n2.getFirstChild().getNodeValue();

              }
              // Visible is true only for the text Yes in any letter case; any other text gives
              // false.
              if (n2.getNodeName().equalsIgnoreCase("Visible")) {
                if (n2.getFirstChild().getNodeValue().equalsIgnoreCase("Yes")) {
                  visible = true;
                }
                else {
                  visible = false;
                }

              }
              // LastModified and Size must be decimal longs. A parse error ends the loop through
              // the outer catch, and only the entries already added are returned.
              if (n2.getNodeName().equalsIgnoreCase("LastModified")) {
                lastModified = Long.parseLong(n2.getFirstChild().getNodeValue());

              }
              if (n2.getNodeName().equalsIgnoreCase("Size")) {
                size = Long.parseLong(n2.getFirstChild().getNodeValue());
              }

            }
          }

          // An entry element named File becomes a FileDocument listed by its path; any other
          // element name becomes a URLDocument listed by its name. Either way the combo box and
          // the vector grow together.
          if (n.getNodeName().equalsIgnoreCase("File")) {
            v.addElement(new FileDocument(name, path, lastModified, size));
            m_addressComboBox.addElement(path);
          }
          else {
            v.addElement(new URLDocument(name, visible));
            m_addressComboBox.addElement(name);
          }

        }
      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return v;

  }

  /**
   * <code>download a file</code>
   *
   * @param src URL of the document file
   * @param userID user id of an attending user
   * @param password password of the attending user
   * @return the reply's input stream together with the download outcome
   * @exception IOException if the request fails
   */

  protected static DownloadedFile download(URL src, String userID,
                                          String password) throws
      HttpException, IOException {

    // create http request for which user ID and user password is entered
    HttpManager manager = HttpManager.getManager();
    Request request = manager.createRequest();
    request.setMethod("GET");
    request.setURL(src);
    // A new GET request is built on each call. The credential uses the Basic scheme, with the
    // Base64 form of userID:password stored under the auth parameter cookie.
    HttpCredential credential = HttpFactory.makeCredential(
        "Basic");
    Base64Encoder encoder = new Base64Encoder(userID + ":" + password);
    credential.setAuthParameter("cookie", encoder.processString());
    request.setAuthorization(credential);

    // get reply
    Reply reply = manager.runRequest(request);

    int status = reply.getStatus();

    // Only 2xx counts as success: integer division turns 204 into 2 and 304 or 404 into 3 or 4.
    // The reply's stream is returned in every case, and callers read it only on success.
    return new DownloadedFile(reply.getInputStream(), status / 100 == 2);
  }

  /**
   * <code>next button pressed</code>
   *
   *
   * @param e
   */
  void m_nextButton_mouseClicked(MouseEvent e) {
    // Moves one entry forward from the last shared index. For example, with 3 documents and index
    // 1, it selects entry 2 and disables Next, because 2 is the last index.
    if (m_currentSelectedIndex < m_documentsVector.size() - 1) {
      m_isPreviousOrNextButtonHit = true;
      m_addressComboBox.setSelectedIndex(++m_currentSelectedIndex);
      if (m_currentSelectedIndex == m_documentsVector.size() - 1) {
        m_nextButton.setEnabled(false);
      }
      if (m_currentSelectedIndex > 0) {
        m_previousButton.setEnabled(true);
      }
      // The newly selected entry is opened or offered for download, the same as any other
      // selection.
      shareSelectedDocument();
    }
  }

  /**
   * <code>previous button pressed</code>
   *
   *
   * @param e
   */
  void m_previousButton_mouseClicked(MouseEvent e) {
    // At index 0 nothing happens; otherwise stepping back always leaves an entry after the new
    // one, so Next is enabled.
    if (m_currentSelectedIndex > 0) {
      m_isPreviousOrNextButtonHit = true;
      m_addressComboBox.setSelectedIndex(--m_currentSelectedIndex);
      m_nextButton.setEnabled(true);
      if (m_currentSelectedIndex == 0) {
        m_previousButton.setEnabled(false);
      }
      shareSelectedDocument();
    }
  }

  /**
   * <code>Get missing files</code>
   *
   * @return Vector
   */
  private Vector getMissingFiles() {
    // File access is requested first, because findPath reads the local disk.
    if (AppletSecurity.isNetscape()) {
      try {
        PrivilegeManager.enablePrivilege("UniversalFileAccess");
        PrivilegeManager.enablePrivilege("30Capabilities");
      }
      catch (Exception ex) {
        System.out.println("Can't enable file Privilege!!!");
        ex.printStackTrace();
      }
    }
    int numDocuments = m_documentsVector.size();

    if (m_documentsVector == null || numDocuments == 0) {
      return null;
    }

    Vector missingFiles = new Vector();

    for (int i = 0; i < numDocuments; i++) {
      MeetingDocument mdoc = (MeetingDocument) m_documentsVector.
          elementAt(i);
      // Only FileDocuments can be missing; URL entries are never checked.
      if (mdoc.isFile()) {
        FileDocument fdoc = (FileDocument) mdoc;
        // A file counts as missing when findPath finds no copy of the listed size, either in the
        // directory remembered for it or at the index's path.
        if (findPath(fdoc) == null) {
          missingFiles.addElement(fdoc);
          LogManager.log("AddressToolSharedlet",
                         ".............Missing: " + fdoc.getpath());
        }
      }
    }
    // The result is empty rather than null when every file is present.
    return missingFiles;
  }

  /**
   * <code>Pop up download dialog</code>
   *
   */
  private void promptToDownload() {
    // This prompt covers all missing files, so a pending single-file launch request from
    // shareSelectedDocument is dropped.
    m_shouldLaunchAfterDownload = false;
    if (m_selectDownloadDialog == null) {
      // The dialog is created once and reused; later prompts only replace its file list, and its
      // starting directory is set only at creation.
      m_selectDownloadDialog = new SelectDownloadDialog(this,
          m_missingFilesVector, false);
      m_selectDownloadDialog.setCurrentDirectory(m_currentDirectory);
    }
    else {
      m_selectDownloadDialog.setMissingFileVector(m_missingFilesVector);
    }
    // While the view is inactive the dialog stays hidden, and activate shows it later if the user
    // has not answered it yet.
    if (m_thisViewActivated) {
      m_selectDownloadDialog.setVisible(true);
    }

  }

  /**
   * actionPerformed, this is implementation of ActionListener
   *
   * @param e
   */
  public void actionPerformed(ActionEvent e) {
    // Commands are matched case-insensitively; any other command is ignored.
    String command = e.getActionCommand();
    if (command.equalsIgnoreCase("Cancel")) {
      // Answering the dialog either way stops activate from reopening it.
      m_initDownloadDialogActed = true;

      m_selectDownloadDialog.setVisible(false);
    }
    else if (command.equalsIgnoreCase("Advanced")) {
      // Each Advanced command switches the dialog's advanced mode on or off.
      m_selectDownloadDialog.setAdvancedMode(!m_selectDownloadDialog.
          isAdvancedMode());
    }
    else if (command.equalsIgnoreCase("Download")) {
      m_initDownloadDialogActed = true;

      if (AppletSecurity.isNetscape()) {
        try {
          PrivilegeManager.enablePrivilege("UniversalFileAccess");
          PrivilegeManager.enablePrivilege("30Capabilities");
        }
        catch (Exception ex) {
          System.out.println("Can't enable file Privilege!!!");
          ex.printStackTrace();
        }
      }

      // Get selection download directory
      final String path = m_selectDownloadDialog.getDownloadDirectory();

      // Check this path
      File testFile = new File(path);

      // The chosen download directory must already exist as a directory; otherwise an error is
      // shown and the dialog stays open for another try.
      if (!testFile.isDirectory()) {
        ZenvotroMessageDialog dialog =
            new ZenvotroMessageDialog(null, "Not valid directory",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
        dialog.setVisible(true);
        return;
      }

      // Get selection files
      final Vector v = m_selectDownloadDialog.getSelectedFiles();
      // With nothing selected, the method returns and the dialog stays open.
      if (v == null || v.size() == 0) {
        return;
      }

      // Begin download
      Thread downloader = new Thread() {
        // The download runs on its own thread, so this handler returns at once; path and v are
        // final so the thread can read them.
        public void run() {
          downloadFiles(v, path);
        }
      };

      downloader.start();

      // The dialog is hidden right after the thread starts, while the download may still be
      // running.
      m_selectDownloadDialog.setVisible(false);

    }
  }

  /**
   * Download files
   *
   */
  protected void downloadFiles(Vector v, String path) {
    // This runs on the download thread, so file access is requested again here.
    if (AppletSecurity.isNetscape()) {
      try {
        PrivilegeManager.enablePrivilege("UniversalFileAccess");
        PrivilegeManager.enablePrivilege("30Capabilities");
      }
      catch (Exception ex) {
        System.out.println("Can't enable file Privilege!!!");
        ex.printStackTrace();
      }
    }
    // The sizes of all selected files are summed so that one progress bar covers the whole batch.
    // For example, files of 3000 and 5000 bytes give 8000, shown as 7 KBytes by integer division.
    int totalSize = 0;
    int n = v.size();
    for (int i = 0; i < n; i++) {
      FileDocument fdoc = (FileDocument) v.elementAt(i);
      totalSize += fdoc.getSize();
    }

    MyProgressMonitor progressMonitor = new MyProgressMonitor(null,
        "A total of " +
        n + " files, " +
        totalSize / 1024 + "KBytes",
        "Initializing...", 0,
        100);
    // The monitor is built with a 0 to 100 range and rescaled here to bytes.
    progressMonitor.setMaximum(totalSize);

    // One 1 KB buffer is reused for every file, and counter keeps adding across files, so the
    // progress shown is for the whole batch.
    byte[] buffer = new byte[1024];
    int counter = 0;
    boolean failed = false;

    for (int i = 0; i < n; i++) {
      FileDocument fdoc = (FileDocument) v.elementAt(i);
      File remoteFile = null;
      try {
        // Each file is saved under its index name in the chosen directory. A name whose canonical
        // path falls outside that directory is logged and skipped, and the skip does not mark the
        // batch as failed.
        File candidate = new File(path, fdoc.getName());
        if (isInsideDirectory(new File(path), candidate)) {
          remoteFile = candidate;
        }
        else {
          LogManager.err("AddressToolSharedlet",
                         "File name outside the download directory: " +
                         fdoc.getName());
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      if (remoteFile == null) {
        continue;
      }

      InputStream is = null;
      DownloadedFile df;
      try {
        // Each document is fetched by its name from the same meeting folder as index.xml; a
        // non-2xx status or an exception leaves is null.
        df = download(new URL(m_host + m_meetingRootDirectory + "/" +
                              m_meetingID + "/" +
                              fdoc.getName()),
                      m_userID, m_password);
        if (df.isDownloadSucceeded()) {
          is = df.getInputStream();
        }
        else {
          System.out.println("Input Stream is Null");
        }
      }
      catch (java.io.IOException e2) {
        e2.printStackTrace();
      }
      catch (org.w3c.www.protocol.http.HttpException e3) {
        e3.printStackTrace();
      }
      // A file that could not be fetched marks the batch as failed, and the loop moves on to the
      // next file.
      if (is == null) {
        failed = true;
        continue;
      }

      FileOutputStream fos = null;
      try {
        if (is != null) {
          fos = new FileOutputStream(remoteFile);
          BufferedInputStream bis = new BufferedInputStream(is);
          int bytes;
          boolean canceled = false;
          // Reads until end of stream, and checks for cancellation before each write.
          while ( (bytes = bis.read(buffer)) >= 0) {
            // Check to see if the user has canceled downloading
            canceled = progressMonitor.isCanceled();
            // On cancel a warning is shown, and the partly written file stays on disk. After the
            // streams are closed the method returns without the final summary dialog.
            if (canceled) { // Can cancel now
              ZenvotroMessageDialog dialog =
                  new ZenvotroMessageDialog(null,
                                          "Download interrupted by user...",
                                          "Warning",
                                          JOptionPane.WARNING_MESSAGE);
              dialog.setVisible(true);
              break;
            }
            fos.write(buffer, 0, bytes);
            counter += bytes;
            progressMonitor.setProgress(counter);
            // For example, with totalSize 8000, after the first 1024-byte write this shows (8000 -
            // 1024) / 1024 = 6 KBytes left.
            progressMonitor.setProgressString(
                "Downloading " + fdoc.getName() + ", " +
                (totalSize - counter) / 1024 + " KBytes left");
          }
          fos.flush();
          bis.close();
          fos.close();
          is.close();
          if (canceled) {
            return;
          }
        }
      }
      catch (IOException e1) {
        // A read or write error marks the batch as failed, and the finally block still closes the
        // streams before the next file.
        e1.printStackTrace();
        failed = true;
        continue;
      }
      finally {
        try {
          if (fos != null) {
            fos.close();
          }
          is.close();
        }
        catch (IOException e4) {
          e4.printStackTrace();
        }
      }

      // The directory, not the full path, is stored under meetingID.name; findPath joins it with
      // the name to find this copy later.
      m_persistentstoreservice.setParameter(m_meetingID + "." +
          fdoc.getName(), path);

      // Only the first file written after a single-file request is launched, because the flag is
      // cleared right after.
      if (m_shouldLaunchAfterDownload) {
        try {
          if (! (m_launcherService.launch(new URL("file", "",
              remoteFile.getPath())))) {
            showNoApplicationError();
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        m_shouldLaunchAfterDownload = false;
      }
    }
    progressMonitor.close();
    // The summary reports failure if any file could not be fetched or written; names skipped for
    // lying outside the directory do not count.
    ZenvotroMessageDialog dialog = new ZenvotroMessageDialog(null,
        failed ? "Download failed!" : "Download Complete!",
        "Download",
        failed ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
    dialog.setVisible(true);

  }

  /**
   * Returns whether the given file lies within the given directory.
   */
  private static boolean isInsideDirectory(File dir, File file) throws
      IOException {
    // Canonical paths resolve .. parts and links. For example, /data/docs/../x becomes /data/x,
    // which does not start with /data/docs/. The added separator stops a sibling such as
    // /data/docs2 from matching /data/docs.
    String base = dir.getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base += File.separator;
    }
    return file.getCanonicalPath().startsWith(base);
  }

  /**
   * Tells the user that no local application can open the document.
   */
  private void showNoApplicationError() {
    // Shown whenever the launcher returns false for a file URL.
    ZenvotroMessageDialog dialog = new ZenvotroMessageDialog(null,
        "No application available on your\nmachine to support this document",
        "Error",
        JOptionPane.ERROR_MESSAGE);
    dialog.setVisible(true);

  }

  /**
   * Returns the index of the document with the given path or name, or -1.
   */
  private int indexOf(String path) {
    // FileDocuments are matched on path and other documents on name, both ignoring case, which
    // mirrors the strings loadIndexFile puts in the combo box; the first match wins.
    for (int i = 0; i < m_documentsVector.size(); i++) {
      MeetingDocument mdoc = (MeetingDocument) m_documentsVector.elementAt(i);
      if (mdoc.isFile()) {
        FileDocument fdoc = (FileDocument) mdoc;
        if (fdoc.getpath().equalsIgnoreCase(path)) {
          return i;
        }
      }
      else {
        if (mdoc.getName().equalsIgnoreCase(path)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Returns the local path of the document if a copy of matching size exists, otherwise null.
   */
  private String findPath(FileDocument fdoc) {
    if (AppletSecurity.isNetscape()) {
      try {
        PrivilegeManager.enablePrivilege("UniversalFileAccess");
        PrivilegeManager.enablePrivilege("30Capabilities");
      }
      catch (Exception ex) {
        System.out.println("Can't enable file Privilege!!!");
        ex.printStackTrace();
      }
    }
    // Two places are tried in order: first the directory that downloadFiles saved under
    // meetingID.name, then the path given in the index.
    String fileName = fdoc.getName();
    File file = null;
    String path = m_persistentstoreservice.getParameter(m_meetingID + "." +
        fileName);
    if (path != null) {
      file = new File(path, fileName);
      // A copy is accepted when its length equals the listed size; its modification time is not
      // compared.
      if (file.exists() && file.length() == fdoc.getSize()) {
        return file.getAbsolutePath();
      }
      else {
        // An entry whose file is gone or has another length is cleared by storing null, so that
        // later lookups go straight to the index path.
        m_persistentstoreservice.setParameter(m_meetingID + "." + fileName, null);

      }
    }

    // The fallback uses the same length rule and returns the index path as given, not made
    // absolute.
    path = fdoc.getpath();
    file = new File(path);
    if (file.exists() && file.length() == fdoc.getSize()) {
      return path;
    }

    return null;
  }

  /**
   * Returns the FileDocument whose path equals filePath exactly, with case counted, or null; URL
   * documents are never returned.
   */
  private FileDocument findInDocumentsVector(String filePath) {
    for (int i = 0; i < m_documentsVector.size(); i++) {
      MeetingDocument mdoc = (MeetingDocument) m_documentsVector.elementAt(i);
      if (mdoc.isFile()) {
        FileDocument fdoc = (FileDocument) mdoc;
        if (filePath.equals(fdoc.getpath())) {
          return fdoc;
        }
      }
    }
    return null;
  }

  /**
   * Offers the missing files for download, or reports that none are missing.
   */
  void m_downloadButton_mouseClicked(MouseEvent e) {
    // Missing files are recomputed on every click, since files may have been downloaded since the
    // last check.
    m_missingFilesVector = getMissingFiles();

    if (m_missingFilesVector == null || m_missingFilesVector.size() == 0) {
      ZenvotroMessageDialog dialog = new ZenvotroMessageDialog(null,
          "No missing files.",
          "Download",
          JOptionPane.INFORMATION_MESSAGE);
      dialog.setVisible(true);
    }
    else {
      promptToDownload();
    }

  }

  //build tool bar button
  public JButton buildToolBarButton(String iconName, final Border border1,
                                    final Border border2, Color color) {
    final JButton button = new JButton();
    ImageIcon icon = null;
    // If reading the icon fails, the error is logged and the button gets no icon.
    try {
      icon = new ImageIcon(StreamUtil.inputStreamToBytes(this.getClass().
          getResourceAsStream(iconName)));
    }
    catch (IOException e) {
      LogManager.err("LayoutService",
                     "Unable to get Icon " + iconName);
    }
    button.setIcon(icon);
    button.setBackground(color);
    // No border is drawn at rest. The listener below draws border1 on hover and release and
    // border2 while pressed, only for enabled buttons, and always clears the border on exit.
    button.setBorder(null);
    button.addMouseListener(new MouseListener() {
      // Clicks are handled by the listener each caller adds.
      public void mouseClicked(MouseEvent e) {
      }

      public void mouseEntered(MouseEvent e) {
        if (button.isEnabled()) {
          button.setBorder(border1);
        }
      }

      public void mousePressed(MouseEvent e) {
        if (button.isEnabled()) {
          button.setBorder(border2);
        }
      }

      public void mouseExited(MouseEvent e) {
        button.setBorder(null);
      }

      public void mouseReleased(MouseEvent e) {
        if (button.isEnabled()) {
          button.setBorder(border1);
        }
      }
    });
    return button;
  }

  /**
   * Opens the selected combo entry. A listed FileDocument is launched from its local copy or
   * offered for download; anything else is tried as a local path and otherwise opened as a web
   * address.
   */
  private void shareSelectedDocument() {
    if (AppletSecurity.isNetscape()) {
      try {
        PrivilegeManager.enablePrivilege("UniversalFileAccess");
        PrivilegeManager.enablePrivilege("30Capabilities");
      }
      catch (Exception ex) {
        System.out.println("Can't enable file Privilege!!!");
        ex.printStackTrace();
      }
    }
    // The combo's selection becomes the current index used by Next and Previous.
    m_currentSelectedIndex = m_addressComboBox.getSelectedIndex();

    if (m_currentSelectedIndex == m_documentsVector.size() - 1) {
      m_nextButton.setEnabled(false);
    }
    else {
      // Next's tooltip previews the following entry; at index 1, for example, it shows entry 2.
      m_nextButton.setToolTipText( (String) m_addressComboBox.getElementAt(
          m_currentSelectedIndex + 1));

    }

    if (m_currentSelectedIndex > 0) {
      m_previousButton.setEnabled(true);
      m_previousButton.setToolTipText( (String) m_addressComboBox.getElementAt(
          m_currentSelectedIndex - 1));
    }

    String url = m_addressComboBox.getSelectedValue();
    // With nothing selected there is nothing to open.
    if (url == null) {
      return;
    }
    FileDocument fdoc;
    // Matching is by exact path, so only entries listed as files take this branch.
    if ( (fdoc = findInDocumentsVector(url)) != null) {
      String path = findPath(fdoc);
      if (path != null) {
        try {
          if (! (m_launcherService.launch(new URL("file", "",
              path)))) {
            showNoApplicationError();
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      else {
        // A single missing file gets its own dialog list, and the flag makes downloadFiles launch
        // that file once it is written.
        Vector v = new Vector();
        v.addElement(fdoc);
        if (m_selectDownloadDialog == null) {
          m_selectDownloadDialog = new SelectDownloadDialog(this, v, false);
          m_selectDownloadDialog.setCurrentDirectory(m_currentDirectory);
        }
        else {
          m_selectDownloadDialog.setMissingFileVector(v);
        }

        // A dialog that is already open is only given the new list and brought to the front.
        if (!m_selectDownloadDialog.isVisible()) {
          m_selectDownloadDialog.setVisible(true);
        }
        m_selectDownloadDialog.toFront();
        m_shouldLaunchAfterDownload = true;

      }
    }
    else {
      // Text that is not a listed file is first tried as a local path; a directory is ignored.
      File file = new File(url);
      if (file.isDirectory()) {
        return;
      }

      // Both a path that does not exist and an existing entry that is not a regular file take this
      // branch.
      if (!file.exists() || ! (file.isFile())) {
        // Not a local file: write an internet shortcut to a temporary file, then open it.
        try {
          file = m_persistentstoreservice.createTemporaryFile("xxxxx.url");
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }

        // recreate url file
        try {
          FileOutputStream fos = new FileOutputStream(file);
          PrintWriter out = new PrintWriter(fos);
          out.println("[internetshortcut]");
          out.println("URL=" + url);
          out.close();
          fos.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }

      try {
        // The launcher always receives a file URL, either of the existing file or of the shortcut.
        if (! (m_launcherService.launch(new URL("file", "",
                                                file.getCanonicalPath())))) {
          showNoApplicationError();
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

  }

  /**
   * Obtains the user's password from the password server; the password is
   * the text between the first and the last quote of the reply.
   *
   * @param pwURL address of the password page
   * @return String password
   */
  private String obtainPasswordFromServer(String pwURL) {
    URL url = null;

    try {
      // A malformed address is logged and gives null, as does any read error below.
      url = new URL(pwURL);
    }
    catch (MalformedURLException e) {
      LogManager.err("AddressToolSharedlet", "Invalid URL: " + pwURL);
      return null;
    }
    // A single read into a 100-byte buffer is made; n is the count it returns, or -1 at end of
    // stream.
    byte[] buffer = new byte[100];
    InputStream in = null;
    int n = 0;
    try {
      in = url.openStream();
      n = in.read(buffer);
      in.close();
    }
    catch (IOException e) {
      LogManager.err("AddressToolSharedlet",
                     "Unable to open stream to URL: " + url);
      return null;
    }

    // parse password
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < n; i++) {
      // Each byte becomes one char, so the reply is handled as single-byte text.
      sb.append( (char) buffer[i]);
    }
    String s = sb.toString();
    // With no quote or only one quote, both indexes are equal and null is returned; an empty reply
    // gives -1 for both.
    if (s.indexOf("\"") == s.lastIndexOf("\"")) {
      return null;
    }

    // For example, a reply of pw="abc" yields abc.
    return s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\""));

  }

}
