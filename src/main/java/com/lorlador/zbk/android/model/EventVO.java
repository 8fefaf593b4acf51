/*
 * Event view model holding id, name, image, description and start and end dates, built from any of
 * three API event types by one-to-one copying.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.Event;
import com.lorlador.zbk.android.client.model.EventListItem;
import com.lorlador.zbk.android.client.model.RemindEvent;

import java.util.Date;

public class EventVO {
    //活动id
    public Integer eventId;
    //活动名称
    public String name;
    //活动主图
    public String image;
    //活动描述
    public String description;
    //活动开始
    public Date startAt;
    //活动结束
    public Date endAt;

    public EventVO(EventListItem item){
        this.eventId = item.getEventId();
        this.name = item.getName();
        this.image = item.getImage();
        this.description = item.getDescription();
        this.startAt = item.getStartAt();
        this.endAt = item.getEndAt();
    }

    /**
     * Same mapping from a full Event.
     */
    public EventVO(Event event){
        this.eventId = event.getEventId();
        this.name = event.getName();
        this.image = event.getImage();
        this.description = event.getDescription();
        this.startAt = event.getStartAt();
        this.endAt = event.getEndAt();
    }

    public EventVO(RemindEvent remindEvent){
        this.eventId = remindEvent.getEventId();
        this.name = remindEvent.getName();
        this.image = remindEvent.getImage();
        // description is filled from the reminder's name, so it holds the same text as name.
        this.description = remindEvent.getName();
        this.startAt = remindEvent.getStartAt();
        this.endAt = remindEvent.getEndAt();
    }
}
