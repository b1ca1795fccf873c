package com.taltevio.zhongdu.work.model;

/**
 * Answer to a meeting room booking; its arrival means the order was made.
 */
public class RentMeetingOrderResponse {
}
