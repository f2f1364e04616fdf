/*
 * Builds and shows the main editor window: a connection bar across the top and, below it, a
 * vertical split with the statement editor over the result area. Every button and input is a field
 * created before the constructor body runs. Each is a small nested subclass that sets its own icon
 * or text, a tooltip from Term, its font and its mnemonic, and keeps a reference to the window.
 * The three panel builders attach listeners taken from static fields of ApplicationView and place
 * the components in GridBagLayout grids through addComponent. The package-private setBusy and
 * addResultText, together with setters on the nested components, let the rest of the package
 * update the window after it is shown.
 */
package org.tk.sqle.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.tk.sqle.Application;
import org.tk.sqle.model.Term;

final class WindowMain extends JFrame {
	private static final long serialVersionUID = 6099930795408604557L;
	//buttons
	ButtonExecute       bExecute       = new ButtonExecute(this);
	/**
	 * Field initializers run before the constructor body, so every component already exists when
	 * the panel builders wire and place it. Each one receives this while the window's later fields
	 * are still null, so nested constructors must not read those fields.
	 */
	ButtonExecuteAll    bExecuteAll    = new ButtonExecuteAll(this);		   
	/**
	 * The statement and result panels each get their own print, help and clear buttons. Instances
	 * of the same class differ only in the listener and mnemonic that their panel builder assigns.
	 */
	ButtonPrint         bPrintStmt     = new ButtonPrint(this);
	ButtonPrint         bPrintRes      = new ButtonPrint(this);
	ButtonOpen          bOpen          = new ButtonOpen(this);
	ButtonSave          bSave          = new ButtonSave(this);
	ButtonHelp          bHelpCon       = new ButtonHelp(this);
	ButtonHelp          bHelpStmt      = new ButtonHelp(this);
	ButtonHelp          bHelpResult    = new ButtonHelp(this);
	ButtonClear         bClearStmt     = new ButtonClear(this);
	ButtonClear         bClearResult   = new ButtonClear(this);
	ButtonCommit        bCommit        = new ButtonCommit(this);
	ButtonRollback      bRollback      = new ButtonRollback(this);
	ButtonCsv           bCsv           = new ButtonCsv(this);
	ButtonConnect       bConnect       = new ButtonConnect(this);
	//other gui elements
	TextAreaStatements  taStmt         = new TextAreaStatements(this);
	TextAreaResult      taResult       = new TextAreaResult(this);
	/**
	 * Editable, so the user can type a URL that is not in the list.
	 */
	ComboBoxUrls        cbUrls         = new ComboBoxUrls(this);
	TextFieldUser       tfUser         = new TextFieldUser(this);
	PasswordFieldPassword tfPassword   = new PasswordFieldPassword(this);
	CheckBoxAutoCommit  cbCommit       = new CheckBoxAutoCommit(this);
	/**
	 * Starts with no text; createPanelStatement only sets its font and places it next to the
	 * statements label.
	 */
	JLabel              lFile          = new JLabel();
	//
	JPanel       pStmt  = null;
	JPanel       pResult = null;
	
	JSplitPane  panelEdit   = null;

	WindowMain() {
		super("sqleditor 0.9.4");	
		// The icon path is resolved under Application.getRoot(), as is every image in this class.
		setIconImage(getToolkit().getImage(Application.getRoot() + "/gfx/eule32.png"));
		// Size and position are set before any content is added or the frame is shown.
		setDimension();
		// With DO_NOTHING_ON_CLOSE the close button does not hide or dispose the frame by itself;
		// only the closeWindow listener reacts to the close request.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(ApplicationView.closeWindow);
		// A 4-pixel vertical gap separates the connection bar from the split pane.
		BorderLayout lay = new BorderLayout(0, 4);
		getContentPane().setLayout(lay);
		// Both panels must exist before the split pane is created, because its constructor takes
		// them as the top and bottom components.
		pStmt   = createPanelStatement();
		pResult = createPanelResult();
		panelEdit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pStmt, pResult);
		// Puts the divider 250 pixels from the top, which gives the statement editor that initial
		// height. The one-touch arrows let the user collapse either side.
		panelEdit.setDividerLocation(250);
		panelEdit.setOneTouchExpandable(true);
		getContentPane().add(createPanelConnect(), BorderLayout.NORTH);
		getContentPane().add(panelEdit, BorderLayout.CENTER);
		// The frame is made visible last, after all components are added, so the first paint shows
		// the complete layout.
		setVisible(true);
	} 

	/**
	 * Lays out the connection bar in two rows, with labels in row 0 above their inputs in row 1.
	 * Columns 0 to 3 hold URL, user, password and auto-commit. Column 4 has the impressum label
	 * above the connect button, and the help button sits alone in column 5.
	 */
	private JPanel createPanelConnect() {
		GridBagLayout lay = new GridBagLayout();	
		JPanel panel = new JPanel(lay);
		panel.setBorder(BorderFactory.createLineBorder(Colors.BORDER_COLOR));
		//create labels
		JLabel lUrls = new JLabel(Term.getTerm("TERM_JDBC_URL"));
		JLabel lUser = new JLabel(Term.getTerm("TERM_BENUTZER"));
		JLabel lPassword = new JLabel(Term.getTerm("TERM_PW"));
		JLabel lCommit = new JLabel(Term.getTerm("TERM_AUTO_COMMIT"));
		LabelImpressum lImp = new LabelImpressum(this);
		//assign listeners
		bConnect.addActionListener(ApplicationView.connect);
		bHelpCon.addActionListener(ApplicationView.helpCon);
		cbCommit.addItemListener(ApplicationView.autocommit);
		//place gui element
		addComponent(lUrls,       0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(lUser,       1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(lPassword,   2, 0, 1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(lCommit,     3, 0, 1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(lImp,        4, 0, 1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, GridBagConstraints.NORTH);
		addComponent(bHelpCon,    5, 0, 1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, GridBagConstraints.NORTHEAST);
		// Column weights of 1, 0.8 and 0.8 share extra width among the URL, user and password
		// columns. For example, 260 spare pixels give 100, 80 and 80, while the other columns keep
		// their preferred width.
		addComponent(cbUrls,      0, 1, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, panel, lay, -1);
		addComponent(tfUser,      1, 1, 1, 1, 0.8, 0, GridBagConstraints.HORIZONTAL, panel, lay, -1);
		addComponent(tfPassword,  2, 1, 1, 1, 0.8, 0, GridBagConstraints.HORIZONTAL, panel, lay, -1);
		addComponent(cbCommit,    3, 1, 1, 1,   0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bConnect,    4, 1, 1, 1,   0, 0, GridBagConstraints.NONE, panel, lay, -1);		
		return panel;
	}

	/**
	 * Builds the statement panel. A toolbar row holds the label, the file label and ten buttons in
	 * columns 0 to 10, above the statement text area in row 1.
	 */
	private JPanel createPanelStatement() {
		GridBagLayout lay = new GridBagLayout();
		JPanel panel = new JPanel(lay); 
		panel.setBorder(BorderFactory.createLineBorder(Colors.BORDER_COLOR));
		//create labels
		JLabel lStmt = new JLabel(Term.getTerm("TERM_STATEMENTS"));
		//assign listeners
		bExecute.addActionListener(ApplicationView.executeStatement);
		bExecuteAll.addActionListener(ApplicationView.executeAllStatements);
		bPrintStmt.addActionListener(ApplicationView.printStatement);
		// Mnemonics for buttons whose class is shared are set per instance here. The letters p, l,
		// q and m differ from those set in the other button constructors, so each Alt shortcut
		// reaches exactly one button.
		bPrintStmt.setMnemonic('p');
		// Ctrl+Space fires showSql with the command string sqlshow, but only while the statement
		// area has focus.
		taStmt.registerKeyboardAction(ApplicationView.showSql, "sqlshow", 
				KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
		bOpen.addActionListener(ApplicationView.open);
		bSave.addActionListener(ApplicationView.save);
		bHelpStmt.addActionListener(ApplicationView.helpStmt);
		bClearStmt.addActionListener(ApplicationView.clearStmt);
		bClearStmt.setMnemonic('l');
		bRollback.addActionListener(ApplicationView.rollback);
		bCommit.addActionListener(ApplicationView.commit);
		lFile.setFont(Fonts.REG);
		//place gui element
		addComponent(lStmt,         0, 0,  1, 1, 1, 0, GridBagConstraints.HORIZONTAL, panel, lay, -1);
		addComponent(lFile,         1, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bClearStmt,    2, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bOpen,         3, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bSave,         4, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bPrintStmt,    5, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bRollback,     6, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bExecuteAll,   7, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bExecute,      8, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bCommit,       9, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bHelpStmt,    10, 0,  1, 1, 0, 0, GridBagConstraints.NONE, panel, lay, GridBagConstraints.NORTHEAST);
		// Spans all 11 toolbar columns with weight 1 in both directions, so it absorbs all spare
		// space and fills it.
		addComponent(new JScrollPane(taStmt),
				                        0, 1, 11, 1, 1, 1, GridBagConstraints.BOTH, panel, lay, -1);
		return panel;
	}

	/**
	 * Same structure as the statement panel with a shorter toolbar: the label and four buttons in
	 * columns 0 to 4, with the result area spanning those 5 columns below.
	 */
	private JPanel createPanelResult() {
		GridBagLayout lay = new GridBagLayout();
		JPanel panel = new JPanel(lay);
		panel.setBorder(BorderFactory.createLineBorder(Colors.BORDER_COLOR));
		//create labels
		JLabel lResult = new JLabel(Term.getTerm("TERM_AUSGABEN"));
		//assign listeners
		bPrintRes.addActionListener(ApplicationView.printResult);
		bPrintRes.setMnemonic('q');
		bHelpResult.addActionListener(ApplicationView.helpResult);
		bClearResult.addActionListener(ApplicationView.clearResult);
		bClearResult.setMnemonic('m');
		bCsv.addActionListener(ApplicationView.exportCsv);
		//place gui element
		addComponent(lResult,       0, 0,1,1, 1, 0, GridBagConstraints.HORIZONTAL, panel, lay, -1);
		addComponent(bClearResult,  1, 0,1,1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bPrintRes,     2, 0,1,1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bCsv,          3, 0,1,1, 0, 0, GridBagConstraints.NONE, panel, lay, -1);
		addComponent(bHelpResult,   4, 0,1,1, 0, 0, GridBagConstraints.NONE, panel, lay, GridBagConstraints.NORTHEAST);
		addComponent(new JScrollPane(taResult), 
									0, 1,5,1, 1, 1, GridBagConstraints.BOTH, panel, lay, -1);
		return panel;
	}

	/**
	 * Fuegt eine Komponente zu einem GridBagLayout-Panel hinzu.
	 * @param c Die Komponente die hinzugefuegt werden soll.
	 * @param gridx Die x-Koordinate der Zelle des Layouts.
	 * @param gridy Die y-Koordinate der Zelle des Layouts.
	 * @param gridwidth Die Breite in Zellen.
	 * @param gridheight Die Hoehe in Zellen.
	 * @param weightx Gewichtung der x-Achse.
	 * @param weighty Gewichtung der y-Achse.
	 * @param fill Die horizontale und vertikale Fuellrichtung (also im Raum ihrer Zellen) des Layouts.
	 * @param p Das zugehoerige Panel.
	 * @param lay Das Layout des Panels.
	 * @param pos Absolute Ausrichtung der Komponente (-1 = oben links)
	 */
	private void addComponent(Component c, int gridx, int gridy, int gridwidth,
			int gridheight, double weightx, double weighty, int fill, JPanel p, 
			GridBagLayout lay, int pos) {
		
		// A new constraints object is made per call, so no setting carries over from one component
		// to the next.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill       = fill;
		gbc.gridx      = gridx;
		gbc.gridy      = gridy;
		gbc.gridwidth  = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx    = weightx;
		gbc.weighty    = weighty;
		// -1 is a sentinel for the default NORTHWEST anchor. Any other value is used directly as a
		// GridBagConstraints anchor constant, as callers do with NORTH and NORTHEAST.
		if (pos == -1) {
			gbc.anchor = GridBagConstraints.NORTHWEST;
		} else {
			gbc.anchor = pos;
		}
		// Every component gets 6 pixels of space above it and 2 on each other side.
		gbc.insets = new Insets(6,2,2,2);
		// Constraints are registered with the layout before the add, so the panel lays the
		// component out with them.
		lay.setConstraints(c, gbc);
		p.add(c);
	}

	/**
	 * Screens wider than 800 pixels get an 800x600 window; narrower screens get the full width and
	 * the height minus 30. For example, an 800x600 screen gives 800x570. Either way the window
	 * sits in the top-left corner.
	 */
	private void setDimension() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		if (d.width > 800) {
		  setSize(800, 600); //default
		} else {
		  setSize(d.width, d.height - 30); 
		}
        setLocation(0, 0);
	}
	
	/**
	 * While busy, disables both execute buttons and shows the wait cursor on the frame and on both
	 * text areas. The areas need their own call because text components carry their own cursor,
	 * which would otherwise hide the frame's. Passing false restores the buttons and the default
	 * cursors.
	 */
	void setBusy(boolean b) {
		if (b) {
			bExecute.setEnabled(false);
			bExecuteAll.setEnabled(false);
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			taStmt.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			taResult.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		} else {
			bExecute.setEnabled(true);
			bExecuteAll.setEnabled(true);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			taStmt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			taResult.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * Appends a line separator and then the text. It then moves the caret to where the last
	 * separator inside text begins, or to just before the appended separator when text has none.
	 */
	void addResultText(String text) {
		taResult.append(Application.lineSep + text);
		// Example with a one-character separator: appending a, separator, b (length 3) to 10
		// existing characters makes the length 14. lastIndexOf is 1, so c = 14 - (3 - 1) = 12, the
		// separator before b. Text without a separator gives lastIndexOf -1, so c = 10.
		int c = taResult.getText().length() - (text.length() - text.lastIndexOf(Application.lineSep));
		// moveCaretPosition leaves the mark where it was, so the span between the old mark and c
		// becomes selected.
		taResult.moveCaretPosition(c);
	}

	//****** nested classes

	static final class ButtonClear extends JButton {
		
		private static final long serialVersionUID = 1435694556699973006L;
                final WindowMain main;
                
		/**
		 * An icon-only button with no painted border; the panel builders give each instance its
		 * listener and mnemonic.
		 */
		ButtonClear(WindowMain main) {
                        super();
                        this.main = main;
			setBorderPainted(false);
			setToolTipText(Term.getTerm("DESC_LEEREN"));
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/clear.png"));
		}
	}

	static final class ButtonCommit extends JButton {
		
		private static final long serialVersionUID = -2410484689293828237L;
                final WindowMain main;
                
		/**
		 * A borderless icon button with the fixed mnemonic t; its listener is attached in
		 * createPanelStatement.
		 */
		ButtonCommit(WindowMain main) {
			super();
                        this.main = main;
			setBorderPainted(false);
			setToolTipText(Term.getTerm("DESC_COMMIT"));
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/commit.png"));
			setMnemonic('t');
		}
	}

	/**
	 * Toggles between connect and disconnect. The connected flag, tooltip, action command and icon
	 * change together through setStatus.
	 */
	static final class ButtonConnect extends JButton {

		private static final long serialVersionUID = -4744687705754819646L;
		private boolean connected = false;
                final WindowMain main;
   
		ButtonConnect(WindowMain main) {
			super();
                        this.main = main;
			connected = false;
			// Starts in the disconnected state, so the first click sends the CONNECT command.
			this.setActionCommand(ApplicationView.CONNECT);
			this.setBorderPainted(false);
			setFont(Fonts.REG);
			setToolTipText(Term.getTerm("DESC_VERBINDEN"));
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/disconnect.png"));
			setMnemonic('c');
		}
		
		/**
		 * Passing true switches to the connected icon and makes the next click send DISCONNECT;
		 * false restores the CONNECT state. The listener stays the same, so only the action
		 * command tells it which operation a click requests.
		 */
		void setStatus(boolean connected) {
			this.connected = connected;
			if (connected) {
				setToolTipText(Term.getTerm("DESC_ENTBINDEN"));
				setActionCommand(ApplicationView.DISCONNECT);
				setIcon(new ImageIcon(Application.getRoot() + "/gfx/connect.png"));
			} else {
				setToolTipText(Term.getTerm("DESC_VERBINDEN"));
				setActionCommand(ApplicationView.CONNECT);
				setIcon(new ImageIcon(Application.getRoot() + "/gfx/disconnect.png"));
			}
		}
	}

	static final class ButtonCsv extends JButton {

		private static final long serialVersionUID = 7024627362416517360L;
                final WindowMain main;
                
		/**
		 * A borderless icon button with mnemonic v, wired to exportCsv in createPanelResult.
		 */
		ButtonCsv(WindowMain main) {
			super();
                        this.main = main;
			setBorderPainted(false);
			setToolTipText(Term.getTerm("DESC_CSV"));
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/csv.png"));
		    setMnemonic('v');
		}
	}

	static final class ButtonExecute extends JButton{
		
		private static final long serialVersionUID = 1408403323012030632L;
                final WindowMain main;

		/**
		 * Mnemonic e; setBusy disables it together with the execute-all button.
		 */
		ButtonExecute(WindowMain main) {
			super();
                        this.main = main;
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/run.png"));
			setFont(Fonts.REG);
			setToolTipText(Term.getTerm("DESC_AUSFUEHREN"));
			setBorderPainted(false);
		    setMnemonic('e');
		}
	}

	static final class ButtonExecuteAll extends JButton {

		private static final long serialVersionUID = -3648413387719471634L;
                final WindowMain main;

		/**
		 * Mnemonic a; setBusy enables and disables it alongside the single execute button.
		 */
		ButtonExecuteAll(WindowMain main) {
			super();
                        this.main = main;
			setBorderPainted(false);
			setFont(Fonts.REG);
			setToolTipText(Term.getTerm("DESC_ALLE_AUSFUEHREN"));
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/runall.png"));
		    setMnemonic('a');
		}
	}

	static final class ButtonHelp extends JButton {

		private static final long serialVersionUID = 8125883473485163110L;
                final WindowMain main;

		/**
		 * Unlike the icon buttons, this shows text from Term in the border color, with no border
		 * at all.
		 */
		ButtonHelp(WindowMain main) {
			super(Term.getTerm("ABBR_HILFE"));
                        this.main = main;
			setFont(Fonts.BIG_BOLD);
			setToolTipText(Term.getTerm("DESC_HILFE"));
			setForeground(Colors.BORDER_COLOR);
			setBorder(null);
		}
	}

	static final class ButtonOpen extends JButton {

		private static final long serialVersionUID = -3454983104111752641L;
                final WindowMain main;

		/**
		 * A borderless icon button with mnemonic o, wired to the open listener in
		 * createPanelStatement.
		 */
		ButtonOpen(WindowMain main) {
			super();
                        this.main = main;
			setBorderPainted(false);
			setFont(Fonts.REG);
			setToolTipText(Term.getTerm("DESC_OEFFNEN"));
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/open.png"));
		    setMnemonic('o');
		}
	}

	static final class ButtonPrint extends JButton {
		
		private static final long serialVersionUID = -1356684381769662884L;
                final WindowMain main;

		/**
		 * Has no mnemonic of its own; each instance gets its letter in its panel builder.
		 */
		ButtonPrint(WindowMain main) {
			super();
                        this.main = main;
			setBorderPainted(false);
			setToolTipText(Term.getTerm("DESC_DRUCKEN"));
			setFont(Fonts.REG);
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/print.png"));
		}
	}

	static final class ButtonRollback extends JButton {

		private static final long serialVersionUID = -3907349141924382798L;
                final WindowMain main;

		/**
		 * A borderless icon button with mnemonic r, wired to the rollback listener.
		 */
		ButtonRollback(WindowMain main) {
			super();
                        this.main = main;
			setBorderPainted(false);
			setToolTipText(Term.getTerm("DESC_ROLLBACK"));
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/rollback.png"));
			setMnemonic('r');
		}
	}

	static final class ButtonSave extends JButton {
		
		private static final long serialVersionUID = -5372959531453056305L;
                final WindowMain main;

		/**
		 * A borderless icon button with mnemonic s, wired to the save listener.
		 */
		ButtonSave(WindowMain main) {
			super();
                        this.main = main;
			setBorderPainted(false);
			setFont(Fonts.REG);
			setToolTipText(Term.getTerm("DESC_SPEICHERN"));
			setIcon(new ImageIcon(Application.getRoot() + "/gfx/save.png"));
		    setMnemonic('s');
		}
	}

	static final class CheckBoxAutoCommit extends JCheckBox {

		private static final long serialVersionUID = 7733151761903833682L;
		private boolean autoCommit = true;
                final WindowMain main;

		/**
		 * Starts unselected with mnemonic u; its item listener is attached in createPanelConnect.
		 */
		CheckBoxAutoCommit(WindowMain main) {
			super();
                        this.main = main;
			autoCommit = true;
			setBorderPainted(true);
			setSelected(false);
			setFont(Fonts.REG);
			setMnemonic('u');
		}

		/**
		 * Keeps the flag and the box's selection equal. setSelected notifies item listeners when
		 * the state changes, so this call also reaches the autocommit listener.
		 */
		void setAutoCommit(boolean autoCommit) {
			this.autoCommit = autoCommit;
			if (autoCommit) {
				setSelected(true);
			} else {
				setSelected(false);
			}
		}
	}

	static final class ComboBoxUrls extends JComboBox {

		private static final long serialVersionUID = -8138853742961635699L;
                final WindowMain mainView;

		/**
		 * Index of the connected URL among the items, or -1 when no item matched or no URL was
		 * given.
		 */
		private int connectedIndex = -1;
		private List urls          = null;

		ComboBoxUrls(WindowMain mainView) {
			super();
                        this.mainView = mainView;
			connectedIndex = -1;
			urls = null;
			setFont(Fonts.REG);
			setEditable(true);
		}

		/**
		 * Looks up the URL with equals in item order, so with duplicates the first match wins;
		 * null skips the search. Because the combo box is editable, setSelectedItem shows the URL
		 * even when it is not in the list, and null clears the selection.
		 */
		void setConnectedItem(String connectedUrl) {
			connectedIndex = -1;
			if (connectedUrl != null) {
				for (int i=0, size=getItemCount(); i<size; i++) {
					if (getItemAt(i).equals(connectedUrl)) {
						connectedIndex = i;
						break;
					}
				}
			}
			setSelectedItem(connectedUrl);
		}

		/**
		 * Stores the list and appends each element, which must be a String, to any items already
		 * present. A null list adds nothing and only resets connectedIndex. Adding to an empty box
		 * selects the first item.
		 */
		void setItems(List urls) {
			this.urls = urls;
			connectedIndex = -1;
			if (urls != null) {
				for (Iterator iter=urls.iterator(); iter.hasNext(); ) {
					addItem((String) iter.next());
				}
			}
		}
	}
	
	static final class LabelImpressum extends JLabel {
		
		private static final long serialVersionUID = -3601388258813690556L;
                final WindowMain main;

		public LabelImpressum(WindowMain main) {
			// A one-character label in large bold type and the border color; its tooltip comes
			// from the Term key DESC_IMPRESSUM.
			super("\u00a9");
                        this.main = main;
			setToolTipText(Term.getTerm("DESC_IMPRESSUM"));
			setFont(Fonts.BIG_BOLD);
			setForeground(Colors.BORDER_COLOR);
		}
	}

	static final class PasswordFieldPassword extends JPasswordField {

		private static final long serialVersionUID = 6785401650745178761L;
                final WindowMain main;

		PasswordFieldPassword(WindowMain main) {
			// Sized for 8 columns, matching the user field.
			super(8);
                        this.main = main;
			setFont(Fonts.REG);
		}
	}

	static final class TextAreaResult extends JTextArea {

		private static final long serialVersionUID = -6677272943012775451L;
                final WindowMain main;

		TextAreaResult(WindowMain main) {
			super();
                        this.main = main;
			// Uses a monospaced font so column-aligned output lines up.
			setFont(Fonts.REG_MONO);
		}
	}

	static final class TextAreaStatements extends JTextArea {

		private static final long serialVersionUID = 7730778632633558376L;
                final WindowMain main;

		TextAreaStatements(WindowMain main) {
			super();
                        this.main = main;
			// Wraps long lines at word boundaries. The sqlCloseOnFocus listener is attached here
			// rather than in a panel builder.
			setLineWrap(true);
			setWrapStyleWord(true);
			setFont(Fonts.REG_MONO);
			addFocusListener(ApplicationView.sqlCloseOnFocus);
			
		}
	}

	static final class TextFieldUser extends JTextField {
	                
		private static final long serialVersionUID = 3922033882330324612L;
                final WindowMain main;

                TextFieldUser(WindowMain main) {
			super(8);
                        this.main = main;
			setFont(Fonts.REG);
		}
	}


}
