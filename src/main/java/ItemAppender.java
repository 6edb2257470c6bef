/*
 * Polls a FileBatchPanel's queue every 100 ms and posts an ItemAppendTask to the event thread
 * while unread items remain. It stops once the LoadingState is finished and every item is
 * consumed, then waits 500 ms and calls finish on the frame.
 */
import javax.swing.SwingUtilities;

class ItemAppender implements Runnable
{
	volatile int index;
			
	String currentText;
	final LoadingState state;
			
	final FileBatchPanel owner;
			
	ItemAppender( FileBatchPanel parent, LoadingState state )
	{
		owner = parent;
		this.state = state;
		index = 0;
	}
			
	public void run()
	{
		while( !state.isFinished() || index < owner.getQueue().size() )
		{
			if( index < owner.getQueue().size() )
				SwingUtilities.invokeLater( new ItemAppendTask( this ) ); 
			
			try
			{
				Thread.sleep( 100 );
			}
			catch( Exception e )
			{
			}
		}
		
		try
		{
			Thread.sleep( 500 );
		}
		catch( Exception e )
		{
		}
				
		owner.getFrame().finish();
	}
}
