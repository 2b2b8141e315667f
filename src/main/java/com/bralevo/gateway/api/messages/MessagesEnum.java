/*
 * Gives each gateway message type a fixed numeric id, read through getId. There is no lookup from
 * id back to type.
 */
package com.bralevo.gateway.api.messages;

/**
 * Gateway message types with their numeric IDs.
 */
public enum MessagesEnum {
    BadRequestErrorMessage(10),
    BadResponseErrorMessage(34002),

    DisconnectDueToInactivity(15),
    ServerPong(16),
    ServerPing(17),
    ClientPong(18),
    ClientPing(19),

    PublishRequest(30),
    SubscribeRequest(31),
    EventNotification(32),

    CloseConnectionRequest(201),
    PoisonPill(202),
    NoMoreConnectionsNotification(300),

    GatewayVersionRequestMessage(400),
    GatewayVersionResponseMessage(401),
    GatewayNodeIPRequestMessage(402),
    GatewayNodeIPResponseMessage(403);

    MessagesEnum(Integer Id) {
        this.id = Id;
    }

    private Integer id;

    /**
     * Returns a boxed Integer, so compare ids with equals. Using == on values such as 34002
     * compares object identity.
     */
    public Integer getId(){
        return this.id;
    }
}
