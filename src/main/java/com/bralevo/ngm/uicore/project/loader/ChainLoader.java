/*
 * Runs a queue of loader tasks one at a time: each task is taken from the front and started with a
 * callback, and calling that callback starts the next task. Loading ends when the queue is empty
 * or after a stop request. A stop request is checked only at the next hand-off, so the running
 * task still finishes first.
 */
package com.bralevo.ngm.uicore.project.loader;

import com.bralevo.utils.collections.IdentityArrayList;

import java.util.List;

public class ChainLoader
{

	public interface LoaderTask
	{
		public void start( Runnable onEnd, ChainLoader queue );
	}

	private List<LoaderTask> tasks = new IdentityArrayList<>();

	private boolean loadingInProgress = false;
	private boolean stopRequested = false;


	public boolean isLoading()
	{
		return loadingInProgress;
	}

	public void startLoading()
	{
		loadingInProgress = true;
		stopRequested = false;
		runNextTask.run();
	}

	private Runnable runNextTask = new Runnable()
	{
		@Override
		public void run()
		{
			if( stopRequested )
			{
				stopRequested = false;
				loadingInProgress = false;
			}
			else
			{
				if( !tasks.isEmpty() )
				{
					// A task that never calls onEnd stalls the chain and leaves isLoading true,
					// since only this runnable clears the flag.
					tasks.remove( 0 ).start( runNextTask, ChainLoader.this );
				}
				else
				{
					loadingInProgress = false;
				}
			}
		}
	};

	public <T extends LoaderTask> T addTask( T task )
	{
		tasks.add( task );
		return task;
	}

	public <T extends LoaderTask> T addTask( int idx, T task )
	{
		tasks.add( idx, task );
		return task;
	}


	/**
	 * Tasks still queued are kept, so a later startLoading resumes from them.
	 */
	public void stopLoading()
	{
		stopRequested = true;
	}

	public void reset()
	{
		stopRequested = false;
		loadingInProgress = false;
		tasks.clear();
	}

}
