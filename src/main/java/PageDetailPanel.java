/*
 * Builds a panel for one object, identified by id and cluster number, and fills three read-only
 * tables and a text area from AppState.engine when populateTables is called. The constructor lays
 * out the components first and then sets the four labels. populateTables looks up a page key, and
 * a negative key stops it with a warning dialog. Each table takes rows from a numbered engine
 * category, is hidden when that category returns null, and has its columns sized to their content.
 * All label text, bundle names and resource keys come from lookupStrings, built once in the static
 * initializer.
 */
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A panel displaying detailed information about a 
 * particular page.
 */
public class PageDetailPanel extends JPanel
{
	/**
	 * Create a new detail panel.
	 *
	 * @param id	The object id the panel is to detail.
	 *
	 * @param clusterNo	The object's cluster number the panel is to detail.
	 */
	public PageDetailPanel( long id, int clusterNo )
	{
		super();

		// Must run before the setText calls below, because it is what creates the labels.
		buildLayout();

		objectId = id;

		this.clusterNo = clusterNo;
		StringBuffer tmp = new StringBuffer( 32 );
		
		// Cluster 0 puts the id alone between a prefix and a suffix; otherwise id and cluster are
		// joined by an underscore, so id 42 with cluster 3 gives prefix, 42_3, suffix.
		if( clusterNo == 0 )
		{
			tmp.append( lookupStrings[ 1 ] );
			tmp.append( objectId );
			tmp.append( lookupStrings[ 5 ] );

			idLabel.setText( tmp.toString() );

			// The three heading labels are set the same way in both branches; only the id label
			// differs.
			titleLabel.setText( ResourceBundle.getBundle( lookupStrings[ 4 ] ).getString( lookupStrings[ 8 ] ) );
			authorLabel.setText( ResourceBundle.getBundle( lookupStrings[ 6 ] ).getString( lookupStrings[ 9 ] ) );
			dateLabel.setText( ResourceBundle.getBundle( lookupStrings[ 2 ] ).getString( lookupStrings[ 7 ] ) );
		}

		else
		{
			// This branch uses different prefix and suffix entries from the cluster-0 branch.
			tmp.append( lookupStrings[ 3 ] );
			tmp.append( objectId );
			tmp.append( '_' );
			tmp.append( clusterNo );
			tmp.append( lookupStrings[ 0 ] );

			idLabel.setText( tmp.toString() );
			
			titleLabel.setText( ResourceBundle.getBundle( lookupStrings[ 4 ] ).getString( lookupStrings[ 8 ] ) );
			authorLabel.setText( ResourceBundle.getBundle( lookupStrings[ 6 ] ).getString( lookupStrings[ 9 ] ) );
			dateLabel.setText( ResourceBundle.getBundle( lookupStrings[ 2 ] ).getString( lookupStrings[ 7 ] ) );
		}
	}
	
	/**
	 * Fills the tables and text area for this panel's object; the constructor does not call it, so
	 * it must be called separately. Text is appended, so each call adds to whatever the area
	 * already holds.
	 */
	void populateTables()
	{
		long cacheKey = AppState.engine.getPageKey( objectId, clusterNo );
		
		// A negative key is treated as failure: the user gets a warning, and the tables keep the
		// empty placeholder models from buildLayout.
		if( cacheKey < 0 )
		{
			String failMessage = ResourceBundle.getBundle( lookupStrings[ 12 ] ).getString( lookupStrings[ 10 ] );
			
			JOptionPane.showMessageDialog( AppState.frame, failMessage, ResourceBundle.getBundle( lookupStrings[ 15 ] ).getString( lookupStrings[ 14 ] ), JOptionPane.WARNING_MESSAGE );
			
			return;
		}
		
		// Category 2 feeds the summary table, whose column names come from the engine; each row is
		// a String array.
		ArrayList rows = AppState.engine.getRows( cacheKey, 2 );
		
		if( rows != null )
		{
			summaryModel = new ReadOnlyTableModel( AppState.engine.getSummaryColumns() );
			
			summaryTable.setModel( summaryModel );
			summaryTable.getTableHeader().setReorderingAllowed( false );
	
			for( int i = 0, len = rows.size(); i < len; i++ )
				summaryModel.addRow( ( String [] ) rows.get( i ) );
			
			// Auto-resize is turned off before fitting, so the fitted widths are kept and the
			// scroll pane scrolls sideways instead of squeezing the columns.
			summaryTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
			fitColumns( summaryTable );
		}
		
		else
			summaryTable.setVisible( false );

		// Category 4 rows may differ in length, and the widest sets the column count: rows of 3
		// and 5 cells give 5 columns, and DefaultTableModel pads the shorter rows with null cells.
		// An empty list gives zero columns.
		rows = AppState.engine.getRows( cacheKey, 4 );
		
		if( rows != null )
		{
			int maxWidth = 0;
			
			for( int i = 0, len = rows.size(); i < len; i++ )
			{
				int w = ( ( String [] ) rows.get( i ) ).length;
				
				if( w > maxWidth )
					maxWidth = w;
			}
			
			// These rows have no column names, so numbered headers are generated
			String [] header = new String[ maxWidth ];
			
			// Each header is a fixed prefix plus a 1-based number, so column index 0 gets the
			// prefix followed by 1.
			for( int i = 0; i < maxWidth; i++ )
				header[ i ] = lookupStrings[ 11 ] + ( i + 1 );
			
			detailModel = new ReadOnlyTableModel( header );
			
			detailTable.setModel( detailModel );
			detailTable.getTableHeader().setReorderingAllowed( false );
	
			for( int i = 0, len = rows.size(); i < len; i++ )
				detailModel.addRow( ( String [] ) rows.get( i ) );
			
			detailTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
			fitColumns( detailTable );
		}
		
		else
			detailTable.setVisible( false );

		// Category 5 feeds the history table, whose column names come from the engine.
		rows = AppState.engine.getRows( cacheKey, 5 );
		
		if( rows != null )
		{
			historyModel = new ReadOnlyTableModel( AppState.engine.getHistoryColumns() );
			
			historyTable.setModel( historyModel );
			historyTable.getTableHeader().setReorderingAllowed( false );
	
			for( int i = 0, len = rows.size(); i < len; i++ )
				historyModel.addRow( ( String [] ) rows.get( i ) );
	
			historyTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
			fitColumns( historyTable );
		}
		
		else
			historyTable.setVisible( false );

		String text = null;

		// A detailText of 1 selects the engine's text for the page key; any other value selects
		// summary text looked up by id and cluster.
		if( AppState.detailText == 1 )
			text = AppState.engine.getText( cacheKey );
			
		else
			text = AppState.engine.getSummaryText( objectId, clusterNo );
		
		// A null text is replaced by a message from a resource bundle instead of leaving the area
		// empty.
		if( text != null )
			textArea.append( text );
		
		else
			textArea.append( ResourceBundle.getBundle( lookupStrings[ 16 ] ).getString( lookupStrings[ 13 ] ) );
	}
	
	/**
	 * Identity of the detailed object; populateTables passes both values to the engine.
	 */
	private long objectId;
	private int clusterNo;
	/**
	 * Each model stays null until populateTables replaces it with a ReadOnlyTableModel for its
	 * table.
	 */
	private DefaultTableModel summaryModel = null;
	private DefaultTableModel detailModel = null;
	private DefaultTableModel historyModel = null;
	private JLabel idLabel;
	private JLabel titleLabel;
	private JLabel authorLabel;
	private JLabel dateLabel;
	private JScrollPane summaryScroll;
	private JScrollPane detailScroll;
	private JScrollPane historyScroll;
	private JScrollPane textScroll;
	private JTable summaryTable;
	private JTable detailTable;
	private JTable historyTable;
	private JTextArea textArea;

	/**
	 * Creates every component and stacks them in one column, with each label above its scroll
	 * pane. It must run before any label or table is touched.
	 */
	private void buildLayout()
	{
		idLabel = new JLabel();
		summaryScroll = new JScrollPane();
		summaryTable = new JTable();
		titleLabel = new JLabel();
		detailScroll = new JScrollPane();
		detailTable = new JTable();
		authorLabel = new JLabel();
		historyScroll = new JScrollPane();
		historyTable = new JTable();
		textScroll = new JScrollPane();
		textArea = new JTextArea();
		dateLabel = new JLabel();

		// Placeholder model with four empty rows and no columns, which stays if populateTables
		// stops early.
		summaryTable.setModel(new DefaultTableModel(new Object[][] {
			new Object [0], new Object [0], new Object [0], new Object [0]
		}, new String [] { }));
		summaryScroll.setViewportView(summaryTable);

		detailTable.setModel(new DefaultTableModel(new Object[][] {
			new Object [0], new Object [0], new Object [0], new Object [0]
		}, new String [] { }));
		detailScroll.setViewportView(detailTable);

		historyTable.setModel(new DefaultTableModel(new Object[][] {
			new Object [0], new Object [0], new Object [0], new Object [0]
		}, new String [] { }));
		historyScroll.setViewportView(historyTable);

		// Read-only area whose preferred size is 5 rows by 20 columns.
		textArea.setColumns(20);
		textArea.setEditable(false);
		textArea.setRows(5);
		textScroll.setViewportView(textArea);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the labels keep fixed preferred widths, while the scroll panes start at
		// 777 pixels and stretch with the panel.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
			.addContainerGap()
			.add(layout.createParallelGroup(GroupLayout.LEADING)
			.add(idLabel, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE)
			.add(summaryScroll, GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
			.add(titleLabel, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE)
			.add(detailScroll, GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
			.add(authorLabel, GroupLayout.PREFERRED_SIZE, 353, GroupLayout.PREFERRED_SIZE)
			.add(historyScroll, GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
			.add(dateLabel, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
			.add(textScroll, GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE))
			.addContainerGap())
		);
		// Vertically, each section is a label, a related gap and a fixed-height scroll pane. Fixed
		// gaps of 19, 27 and 28 pixels separate the sections, and a stretchable gap of at least 82
		// sits at the bottom.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
			.addContainerGap()
			.add(idLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(summaryScroll, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
			.add(19, 19, 19)
			.add(titleLabel, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(detailScroll, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
			.add(27, 27, 27)
			.add(authorLabel, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(historyScroll, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
			.add(28, 28, 28)
			.add(dateLabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(textScroll, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(82, Short.MAX_VALUE))
		);
	}
	
	/**
	 * Sets each column's width to the widest of its header and all its cells, as measured by their
	 * renderers' preferred sizes, plus the intercell spacing. For example, a header of 40 with
	 * cells of 55 and 70 and spacing 1 gives 71.
	 */
	private void fitColumns( JTable targetTable )
	{
		TableColumn currentColumn;
		int index, rowcount, width;
		
		JTableHeader tableHeader = targetTable.getTableHeader();

		// Get how many rows we have
		rowcount = targetTable.getRowCount();
	
		// Iterate through all table columns and adjust the respective column widths
		Enumeration columnEnum = targetTable.getColumnModel().getColumns();
	
		while( columnEnum.hasMoreElements() )
		{
			// Get the current column
			currentColumn = (TableColumn) columnEnum.nextElement();
			// The lookup is by identifier, and getColumnIndex returns the first match, so columns
			// need distinct identifiers to be measured separately.
			index = tableHeader.getColumnModel().getColumnIndex( currentColumn.getIdentifier() );
	
			// Get the desired width of the column header, set it as initial value
			width = ( int ) 
			targetTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent
			(
				targetTable, currentColumn.getIdentifier(),false,false,-1,index
			).getPreferredSize().getWidth();
	
			// Every cell is rendered once to be measured, so the cost grows with rows times
			// columns.
			for( int i = 0; i < rowcount; i++ )
			{
				width = Math.max( width, ( int ) targetTable.getCellRenderer( i,index ).getTableCellRendererComponent
		        	(
					   targetTable,
					   targetTable.getValueAt( i, index ),
					   false,
					   false,
					   i,
					   index
					).getPreferredSize().getWidth() );
			}
	
			// Marking the column as the one being resized lets the table, with auto-resize off,
			// carry the new width into the column's preferred width.
			tableHeader.setResizingColumn( currentColumn );
			currentColumn.setWidth( width + targetTable.getIntercellSpacing().width );
		}	
	}

	// Lookup strings, decoded with a repeating five-character XOR key
	private static final String [] lookupStrings;

	/**
	 * Builds lookupStrings once at class load by XORing each character with the key slot chosen by
	 * its position modulo 5; position 7, for example, uses slot 2. Each result is interned.
	 */
	static
	{
		// Local to the initializer; only the transformed copies in dest are kept.
		final String [] source = {
			"\034\011LwrQI\015v~",
			"sF\006adH\004#FM",
			"~Q\002`kY",
			"sF\006adH\004#FM",
			"~Q\002`kY",
			"\034\011LwrQI\015v~",
			"~Q\002`kY",
			"XA\030enP\012\030a\177H",
			"XA\030enP\012\036kpO",
			"XA\030enP\012\030}wYW",
			"KE\036j)RK?pfHW",
			"\177",
			"~Q\002`kY",
			"XA\030enP\012\002kSY\\\030",
			"KE\036j)RK?pfHWBpnHH\011",
			"~Q\002`kY",
			"~Q\002`kY"
		};

		String [] dest = new String [ source.length ];
		
		char [] tmp;
		int val;
		
		for( int i = 0; i < source.length; i++ )
		{
			tmp = source[ i ].toCharArray();

			for( int k = 0; k < tmp.length; k++ )
			{
				switch( k % 5 )
				{
					case 0: val = '<'; break;
					case 1: val = '$'; break;
					case 2: val = 'l'; break;
					case 3: val = '\004'; break;
					default: val = '\007'; break;
				}

				// XOR is its own inverse, so applying the same key slots again would restore the
				// source text.
				tmp[ k ] = ( char ) ( tmp[ k ] ^ val );
			}
			
			// Interning makes equal results share one String instance.
			dest[ i ] = new String( tmp ).intern();
		}


		// Assigned once, after the whole array is filled, so any constructor sees a complete
		// array.
		lookupStrings = dest;
	}
}
