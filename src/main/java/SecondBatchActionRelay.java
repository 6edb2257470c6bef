/*
 * Passes each ActionEvent unchanged to secondActionPerformed on the FileBatchPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondBatchActionRelay implements ActionListener
{
	final FileBatchPanel owner;
	
	SecondBatchActionRelay( FileBatchPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.secondActionPerformed( e );
	}
}
