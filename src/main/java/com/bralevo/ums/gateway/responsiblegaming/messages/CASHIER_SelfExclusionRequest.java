/*
 * Builds a request to set a self-exclusion, carrying a period, end date, product, numeric period
 * type, time zone and action under the CASHIER self-exclusion id. Constructors chain from six
 * arguments to four to none, so the id is set before any field. The six-argument form only adds
 * time zone and action on top of the four-argument one. Setters let a caller fill or change fields
 * after construction, and toString lists every field followed by the parent's text.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.ISelfExclusionRequest;

public class CASHIER_SelfExclusionRequest extends RequestMessage implements ISelfExclusionRequest {

	private static final long serialVersionUID = 5116842854543436392L;
    public static final Integer ID = MessagesEnum.CASHIER_UMSSelfExclusionRequest.getId();
	
    private String period;
    private String enddate;
    private String product;
    /**
     * This is the only non-string field, and as a boxed Integer it reads as null when unset rather
     * than zero.
     */
    private Integer periodtype;
    private String timezone;
    private String action;
    
    public CASHIER_SelfExclusionRequest() {
        super(ID);
    }
    
    /**
     * Leaves timezone and action null, so use the six-argument form or the setters when they are
     * needed.
     */
    public CASHIER_SelfExclusionRequest(String period, String enddate, String product, Integer periodtype) {
    	this();
    	this.period = period;
        this.enddate = enddate;
        this.product = product;
        this.periodtype = periodtype;
    }
    
	public CASHIER_SelfExclusionRequest(String period, String enddate, String product, Integer periodtype, String timezone, String action) {
		this(period, enddate, product, periodtype);
		this.timezone = timezone;
		this.action = action;
	}


	@Override
	public String getPeriod() {
		return period;
	}


	@Override
	public String getEnddate() {
		return enddate;
	}


	@Override
	public String getProduct() {
		return product;
	}


	@Override
	public Integer getPeriodtype() {
		return periodtype;
	}


	@Override
	public String getTimezone() {
		return timezone;
	}


	@Override
	public String getAction() {
		return action;
	}


	public void setPeriod(String period) {
		this.period = period;
	}


	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}


	public void setProduct(String product) {
		this.product = product;
	}


	public void setPeriodtype(Integer periodtype) {
		this.periodtype = periodtype;
	}


	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}


	public void setAction(String action) {
		this.action = action;
	}


	@Override
	public String toString() {
		return "SelfExclusionRequest [period=" + period
				+ ", enddate=" + enddate + ", product="
				+ product + ", periodtype=" + periodtype + ", timezone=" + timezone + ", action="
				+ action + ", " + super.toString() + "]";
	}



}
