// Stand-in for the framework's cluster-node id bean: this node's id from setting aqap.node.id (default node-1).
package kd.ebg.egf.common.zookeeper.node;

import kd.ebg.egf.common.annotation.Service;

@Service
public class SingleNodeIDGetter {
    public String nodeID() { return System.getProperty("aqap.node.id", "node-1"); }
}
