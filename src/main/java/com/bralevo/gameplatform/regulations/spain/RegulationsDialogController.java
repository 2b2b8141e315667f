/*
 * Creates and shows the Spain regulation dialogs on one activity through the box widget manager.
 * Most request methods build a new dialog and show it at once. Only the session time limit dialog
 * waits while the game is busy; it is held in a single pending slot that the busy event handler
 * shows once the game reports not busy. Exit actions are delegated to the given
 * RegulationListener. onResume and onStop register and unregister the controller with the event
 * bus, so busy events arrive only in between.
 */
package com.bralevo.gameplatform.regulations.spain;

import android.app.Activity;
import android.view.View;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.event.regulation.GameBusyEvent;
import com.bralevo.gameplatform.regulations.RegulationCallback;
import com.bralevo.gameplatform.regulations.RegulationListener;
import com.bralevo.gameplatform.regulations.spain.ui.AbstractRegulationsDialog;
import com.bralevo.gameplatform.regulations.spain.ui.GameBetLimitDialog;
import com.bralevo.gameplatform.regulations.spain.ui.GameIntervalDialog;
import com.bralevo.gameplatform.regulations.spain.ui.GameLimitBoxWidget;
import com.bralevo.gameplatform.regulations.spain.ui.GameLossLimitProximityDialog;
import com.bralevo.gameplatform.regulations.spain.ui.GameTimeLimitDialog;
import com.bralevo.gameplatform.regulations.spain.ui.GameTimeLimitProximityDialog;
import com.bralevo.gameplatform.regulations.spain.ui.SelfExclusionDialog;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.nativeclient.widget.MessageBox;
import com.bralevo.nativeclient.widget.TypedMessageBoxWidget;
import com.bralevo.unified.utils.Logger;

public class RegulationsDialogController
{
	private static final String TAG = RegulationsDialogController.class.getSimpleName();

	private final Activity activity;
	private final ComponentProvider componentProvider;
	private final BoxWidgetManager boxWidgetManager;
	/**
	 * Dialog waiting for the game to become idle; null when none waits, and set only by
	 * requestTimeoutDialog.
	 */
	private AbstractRegulationsDialog mCurrentDialog;
	/**
	 * Latest busy state from the event bus; false until the first busy event arrives.
	 */
	private boolean mIsBusy;

	public RegulationsDialogController( Activity activity, ComponentProvider componentProvider ) {
		this.activity = activity;
		this.componentProvider = componentProvider;
		this.boxWidgetManager = componentProvider.getBoxWidgetManager();
	}

	public void onEvent(GameBusyEvent event)
	{
		mIsBusy = event.isBusy();
		// Showing and then clearing the slot keeps a later not-busy event from showing the same
		// dialog twice.
		if( !mIsBusy && mCurrentDialog != null ) {
			mCurrentDialog.show( activity );
			mCurrentDialog = null;
		}
	}

	public void requestTimeLimitProximityDialog()
	{
		new GameTimeLimitProximityDialog( boxWidgetManager ).show( activity );
	}

	public void requestLossLimitProximityDialog()
	{
		new GameLossLimitProximityDialog( boxWidgetManager ).show( activity );
	}

	/**
	 * Shows session limit dialog
	 */
	public void requestTimeoutDialog( RegulationListener listener, String [] summaryData )
	{
		AbstractRegulationsDialog requestedDialog = new GameTimeLimitDialog( boxWidgetManager, listener, summaryData );

		// While busy, only one timeout dialog is kept: a request with higher priority replaces the
		// pending one, and an equal or lower one is dropped.
		if( mIsBusy )
		{
			if( mCurrentDialog == null ) {
				mCurrentDialog = requestedDialog;
			} else {
				if( requestedDialog.getPriority() > mCurrentDialog.getPriority() ) {
					mCurrentDialog = requestedDialog;
				}
			}
		}
		else { requestedDialog.show( activity ); }
	}

	/**
	 * Shows bet limit dialog
	 */
	public void requestLossDialog( RegulationListener listener, String [] summaryData )
	{
		new GameBetLimitDialog( boxWidgetManager, listener, summaryData ).show( activity );
	}

	/**
	 * Shows gaming interval notification
	 * interval is converted from seconds to minutes
	 * @param interval - gaming interval in seconds
	 */
	public void requestGameIntervalDialog( int interval )
	{
		// Integer division truncates; for example, 90 seconds shows 1 minute, and anything under
		// 60 shows 0.
		new GameIntervalDialog( boxWidgetManager, interval / 60 ).show( activity );
	}

	public void requestShowLimitsDialog( final RegulationListener listener )
	{
		// The limits widget's click listener sends the player back to the lobby.
		new GameLimitBoxWidget(componentProvider, new View.OnClickListener()
		{
			@Override
			public void onClick( View v ) {
				listener.exitToLobby();
			}
		}).show( activity );
	}

	public void requestShowSelfExclusionDialog(RegulationCallback callback ){
		new SelfExclusionDialog( boxWidgetManager, callback, R.drawable.info ).show( activity );
	}

	public void showInfoMessageDialog( String message, final RegulationListener listener )
	{
		MessageBox.Builder dialogBuilder = new MessageBox.Builder( boxWidgetManager, message );
		dialogBuilder.setPositiveButtonTitle( AndroidUtils.getResourceStringById( activity, R.string.com_pt_ok_title ) );
		// Without a listener no positive action is set, so OK does not exit the game.
		if ( listener != null )
		{
			dialogBuilder.setPositiveRunnable( new Runnable()
			{
				@Override
				public void run()
				{
					listener.exitToLobby();
					Logger.i( TAG, "Game should be closed" );
				}
			} );
		}
		MessageBox infoDialog = dialogBuilder.build();
		infoDialog.show( activity );
	}

	public void showResponsibleGamingWarning( String message, final RegulationListener listener )
	{
		MessageBox.Builder dialogBuilder = new MessageBox.Builder( boxWidgetManager, message );
		// Continue has no action attached; only Leave, when a listener is given, acts.
		dialogBuilder.setPositiveButtonTitle( AndroidUtils.getResourceStringById( activity, R.string.com_pt_continue_title ) );
		dialogBuilder.setNegativeButtonTitle( AndroidUtils.getResourceStringById( activity, R.string.com_pt_leave_title ) );
		if ( listener != null )
		{
			dialogBuilder.setNegativeRunnable( new Runnable()
			{
				@Override
				public void run()
				{
					// Closes every open dialog before leaving to the lobby.
					boxWidgetManager.clearAllDialogs();
					listener.exitToLobby();
					Logger.i( TAG, "Game should be closed" );
				}
			} );
		}
		MessageBox infoDialog = dialogBuilder.build();
		infoDialog.show( activity );
	}

	public void showBetIsTooHighDialog()
	{
		String message = activity.getResources().getString( R.string.com_pt_bet_is_too_high );
		// Typed box with the info icon, showing a single OK button.
		TypedMessageBoxWidget.Builder dialogBuilder = new TypedMessageBoxWidget.Builder( boxWidgetManager, message, R.drawable.info );
		dialogBuilder.setPositiveButtonTitle( activity.getResources().getString( R.string.com_pt_ok_title ) );
		MessageBox infoDialog = dialogBuilder.build();
		infoDialog.show( activity );
	}

	public void onResume()
	{
		// Registering lets this controller receive GameBusyEvent and show a deferred timeout
		// dialog.
		componentProvider.getEventBus().register( this );
	}

	public void onStop()
	{
		componentProvider.getEventBus().unregister( this );
	}
}
