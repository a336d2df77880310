package com.elbebex.server.common.model.testmall;

/**
 * Commodity of the demo mall order; only used as the element type of DemoOrderReq.
 */
public class DemoCommodity {
}
