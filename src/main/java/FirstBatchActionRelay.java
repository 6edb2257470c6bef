/*
 * Passes each ActionEvent unchanged to firstActionPerformed on the FileBatchPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstBatchActionRelay implements ActionListener
{
	final FileBatchPanel owner;
	
	FirstBatchActionRelay( FileBatchPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.firstActionPerformed( e );
	}
}
