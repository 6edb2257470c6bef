import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifthMenuActionRelay implements ActionListener
{
	final MenuActions owner;
	
	FifthMenuActionRelay( MenuActions master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.fifthActionPerformed( e );
	}
}
