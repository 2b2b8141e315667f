package com.bralevo.ngm.uicore.resources;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;

/**
 * A loadable resource that loads binary data and keeps it as a
 * {@code byte[]} array.
 * 
 *
 */
public class BlobResource extends LoadableResource {
	
	private byte[] data;
	
	public BlobResource(JMObject<JMNode> config) {
		super(config);
	}

	public BlobResource(String url) {
		super(url);
	}

	@Override
	public Type getResourceType() {
		return Type.BLOB;
	}

	@Override
	public void prepare(final Handler<LoadableResource> onReady) {
		// Both outcomes call onReady, so a failed load still counts as finished; callers tell them
		// apart with hasException().
		Resources.loadBlob(getUrl(), new Callback<byte[]>() {
			@Override
			public void onSuccess(byte[] result) {
				setData(result);
				if (onReady != null) {
					onReady.handle(BlobResource.this);
				}
			}
			@Override
			public void onFailure(Throwable cause) {
				// The failure leaves data null and marks the resource ready with the exception
				// set.
				setException(cause);
				if (onReady != null) {
					onReady.handle(BlobResource.this);
				}
			}
		});
	}
	
	/**
	 * Set loaded data to this {@code BlobResource} and puts
	 * it to the {@code Ready} state.
	 * 
	 * @param data the data to set
	 */
	protected void setData(byte[] data) {
		// Data is stored before setReady(), so ready handlers already see it through getData().
		this.data = data;
		setReady();
	}

	/**
	 * Returns loaded data or null if not loaded yet.
	 * 
	 * @return the loaded data or null if not loaded yet
	 */
	public byte[] getData() {
		return data;
	}

}
