package example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import csc240.avps.db.Coordinate;
import csc240.avps.db.MapDB;
import csc240.avps.db.ParkingDB;

/**
 * A short run of the library on the README's database: a map, a car park with spaces of two
 * types, and a free space found by getFreeSpace. URL, user and password come from the system
 * properties db.url, db.user and db.password, or else AVPS_DB_URL, AVPS_DB_USER and
 * AVPS_DB_PASSWORD.
 */
public class ParkingExample {
	static String setting(String property, String variable, String fallback){
		String value = System.getProperty(property, System.getenv(variable));
		return (value != null) ? value : fallback;
	}

	/** Opens a Connection to the README's database; the tests open theirs here too. */
	public static Connection connect() throws SQLException {
		return DriverManager.getConnection(
				setting("db.url", "AVPS_DB_URL", "jdbc:mariadb://127.0.0.1:3306/avps"),
				setting("db.user", "AVPS_DB_USER", "avps"),
				setting("db.password", "AVPS_DB_PASSWORD", "avps"));
	}

	public static void main(String[] args) throws Exception {
		try (Connection con = connect()){
			MapDB maps = new MapDB(con);
			ParkingDB parking = new ParkingDB(con);
			String map = "Example campus";

			// Start again from nothing, so that the example runs as often as you like.
			parking.deleteCarPark(map, 1);
			maps.deleteMap(map);

			maps.addMap(map);
			parking.addCarPark(map, 1, new Coordinate(12.5, 40));
			parking.addSpaces(map, 1, "car", 3);
			parking.addSpaces(map, 1, "disabled", 2);

			System.out.println("Map '" + map + "' exists: " + maps.mapExists(map));
			System.out.println("Car park 1 at " + parking.getPosition(map, 1) + " has "
					+ parking.getAllSpacesNum(map, 1) + " spaces: "
					+ parking.getSpacesNum(map, 1, "car") + " car, "
					+ parking.getSpacesNum(map, 1, "disabled") + " disabled");
			int space = parking.getFreeSpace(map, 1, "car");
			System.out.println("A free car space: " + space + ", in car park "
					+ parking.getParkNumberOfSpace(space));
			System.out.println("Free spaces: " + parking.getAllFreeSpacesNum(map, 1));
		}
	}
}
