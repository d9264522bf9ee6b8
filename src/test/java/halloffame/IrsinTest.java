/*
 * Tests Irsin's event handlers without an engine by giving it a dynamic-proxy peer. The proxy
 * answers double getters from `state` and records the first argument of every setter in `calls`.
 * It answers `isTeammate` true only for "mate" and echoes the last body turn as the remaining body
 * turn. Each test fills `state`, sends an event, then reads `calls` to see what Irsin ordered.
 */
package halloffame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

public class IrsinTest {

    private final Map<String, Double> state = new HashMap<>();
    /**
     * Holds only the latest argument per setter, so a repeated call overwrites the earlier one.
     */
    private final Map<String, Object> calls = new HashMap<>();
    private final Irsin irsin = new Irsin();

    @Before
    public void setUp() {
        state.put("getX", 400D);
        state.put("getY", 300D);
        state.put("getBattleFieldWidth", 800D);
        state.put("getBattleFieldHeight", 600D);
        // With gun heat above zero, tests that do not reset it expect no `setFire` at all.
        state.put("getGunHeat", 0.5);
        state.put("getRadarTurnRemaining", 1D);
        irsin.setPeer((ITeamRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ITeamRobotPeer.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("isTeammate")) {
                        return args[0].equals("mate");
                    }
                    if (name.startsWith("set")) {
                        calls.put(name, args[0]);
                    }
                    if (name.equals("getBodyTurnRemaining")) {
                        // Echoing the requested turn makes Irsin see its own body turn as still
                        // pending.
                        return calls.getOrDefault("setTurnBody", 0D);
                    }
                    // Any method that does not return a double gets null, which the void setters
                    // ignore.
                    return method.getReturnType() == double.class ? state.getOrDefault(name, 0D) : null;
                }));
    }

    private void scan(String name, double bearing, double distance) {
        // The event carries enemy energy 100, heading 0, velocity 0, and is not a sentry.
        irsin.onScannedRobot(new ScannedRobotEvent(name, 100, bearing, distance, 0, 0, false));
    }

    private Object firePower(double energy, double distance) {
        state.put("getEnergy", energy);
        // Clearing first means the result is only this scan's fire call, or null if it did not
        // fire.
        calls.clear();
        scan("enemy", 0, distance);
        return calls.get("setFire");
    }

    @Test
    public void firePowerFollowsEnergyAndDistance() {
        // At energy 30 the expected power rises as the enemy gets closer: 1 at 300, 2 at 150, 3 at
        // 50.
        state.put("getGunHeat", 0D);
        assertEquals(2.5, firePower(90, 1800));
        assertEquals(1.5, firePower(45, 1050));
        assertEquals(1D, firePower(30, 300));
        assertEquals(2D, firePower(30, 150));
        assertEquals(3D, firePower(30, 50));
        state.put("getGunHeat", 0.5);
        assertEquals(null, firePower(100, 100));
    }

    @Test
    public void scannedTeammateChangesNothing() {
        scan("mate", 0, 100);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void nearestEnemyIsTargetUntilItDies() {
        scan("near", 0, 100);
        assertEquals(-1D, (Double) calls.get("setTurnRadar"), 1e-9);
        calls.clear();
        scan("far", Math.PI / 2, 300);
        // While "near" lives, the farther robot does not take the gun, so the target stays the
        // nearest one.
        assertFalse(calls.containsKey("setTurnGun"));
        irsin.onRobotDeath(new RobotDeathEvent("near"));
        scan("far", Math.PI / 2, 300);
        // Once "near" is dead, the gun turns by the far robot's bearing, since the proxy reports
        // heading 0.
        assertEquals(Math.PI / 2, (Double) calls.get("setTurnGun"), 1e-9);
    }

    @Test
    public void scannedEnemyPushesBodyAwayAndSlowsTurn() {
        scan("enemy", Math.PI / 2, 100);
        assertEquals(-Math.PI / 2, (Double) calls.get("setTurnBody"), 1e-9);
        assertEquals(Double.POSITIVE_INFINITY, calls.get("setMove"));
        assertEquals(-400D / 90, (Double) calls.get("setMaxVelocity"), 1e-9);
    }

    @Test
    public void hitWallPushesAwayFromTheWallItHit() {
        state.put("getX", 782D);
        state.put("getY", 10D);
        irsin.onHitWall(new HitWallEvent(Math.PI / 2));
        // At (782, 10) on an 800 by 600 field, the robot is 18 from the right wall, 10 from the
        // bottom, 590 from the top and 782 from the left. It is sqrt(18² + 10²) = sqrt(424) from
        // the corner, and the expected heading is the atan2 of these inverse-distance pushes.
        assertEquals(Math.atan2(-1 / Math.sqrt(424) + 1D / 782 - 1D / 18, 1D / 10 - 1D / 590), (Double) calls.get("setTurnBody"), 1e-9);
    }
}
