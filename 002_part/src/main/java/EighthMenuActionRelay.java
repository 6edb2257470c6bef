import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EighthMenuActionRelay implements ActionListener
{
	final MenuActions owner;
	
	EighthMenuActionRelay( MenuActions master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.eighthActionPerformed( e );
	}
}
