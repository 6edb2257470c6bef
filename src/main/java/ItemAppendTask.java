/**
 * Appends the owner's queue item at the appender's index to the log area and advances the index.
 * If the index is past the end, it restores the index and appends nothing.
 */
class ItemAppendTask implements Runnable
{
	final ItemAppender task;
	
	ItemAppendTask( ItemAppender master )
	{
		task = master;
	}
	
	public void run()
	{
		try
		{
			task.currentText = ( String ) task.owner.getQueue().get( task.index++ );
		}
		
		catch( IndexOutOfBoundsException e )
		{
			task.index--;
			
			return;
		}
		
		task.owner.getLogArea().append( task.currentText );
	}
}
