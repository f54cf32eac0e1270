/*
 * Subtype of IBatchBalance that adds no members of its own.
 */
package kd.ebg.aqap.business.balance.atomic;

public interface IHisBatchBalance extends IBatchBalance {
}
