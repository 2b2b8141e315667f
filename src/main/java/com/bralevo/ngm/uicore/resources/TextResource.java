/*
 * Loads a text resource from its URL and holds the string. prepare asks Resources.loadText for the
 * content; success stores it and marks the resource ready, and failure records the exception. In
 * both cases the optional handler is then called with this resource, so the handler must check for
 * an exception rather than assume data exists.
 */
package com.bralevo.ngm.uicore.resources;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;

public class TextResource extends LoadableResource {

    private String data;

    public TextResource(JMObject<JMNode> config) {
        super(config);
    }

    public TextResource(String url) {
        super(url);
    }

    @Override
    public LoadableResource.Type getResourceType() {
        return Type.TEXT;
    }

    @Override
    public void prepare(Handler<LoadableResource> onReady) {
        Resources.loadText(getUrl(), new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                setData(result);
                if(onReady != null) {
                    onReady.handle(TextResource.this);
                }
            }
            @Override
            public void onFailure(Throwable cause) {
                setException(cause);
                if(onReady != null) {
                    onReady.handle(TextResource.this);
                }
            }
        });
    }
    
    protected void setData(String data){
        // Stored before setReady so getData already returns the content once the resource reports
        // ready.
        this.data = data;
        setReady();
    }

    public String getData() {
        return data;
    }
}
