import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeventhMenuActionRelay implements ActionListener
{
	final MenuActions owner;
	
	SeventhMenuActionRelay( MenuActions master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.seventhActionPerformed( e );
	}
}
