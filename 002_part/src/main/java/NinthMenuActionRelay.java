import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NinthMenuActionRelay implements ActionListener
{
	final MenuActions owner;
	
	NinthMenuActionRelay( MenuActions master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.ninthActionPerformed( e );
	}
}
