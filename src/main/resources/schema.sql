-- Schema of the tables that csc240.avps.db reads and writes. Load it into an empty MariaDB
-- database: mariadb avps < src/main/resources/schema.sql
-- Occupied and Closed hold the text 'true' or 'false'. Deleting a building removes its mapping
-- rows, its cutouts and their points through ON DELETE CASCADE.

CREATE TABLE map (
  MapID INT AUTO_INCREMENT PRIMARY KEY,
  Name VARCHAR(255)
);

CREATE TABLE destination (
  DestID INT AUTO_INCREMENT PRIMARY KEY,
  MapID INT,
  Name VARCHAR(255),
  xcoord DOUBLE,
  ycoord DOUBLE
);

CREATE TABLE building (
  BuildingID INT AUTO_INCREMENT PRIMARY KEY,
  MapID INT,
  StartPoint INT NULL
);

CREATE TABLE cutout (
  CutoutID INT AUTO_INCREMENT PRIMARY KEY,
  BuildingID INT,
  FOREIGN KEY (BuildingID) REFERENCES building(BuildingID) ON DELETE CASCADE
);

CREATE TABLE polypoint (
  PolyPointID INT AUTO_INCREMENT PRIMARY KEY,
  xcoord DOUBLE,
  ycoord DOUBLE,
  CutoutID INT NULL,
  FOREIGN KEY (CutoutID) REFERENCES cutout(CutoutID) ON DELETE CASCADE
);

CREATE TABLE buildingpolymap (
  BuildingID INT,
  PolyPointID INT,
  FOREIGN KEY (BuildingID) REFERENCES building(BuildingID) ON DELETE CASCADE
);

CREATE TABLE bus (
  Registration VARCHAR(255),
  RouteID INT NULL
);

CREATE TABLE busstop (
  StopID INT AUTO_INCREMENT PRIMARY KEY,
  MapID INT,
  xcoord DOUBLE,
  ycoord DOUBLE
);

CREATE TABLE busroute (
  RouteID INT AUTO_INCREMENT PRIMARY KEY,
  RouteNum INT,
  MapID INT,
  StartingBusStopID INT
);

CREATE TABLE routestopmap (
  RouteID INT,
  StopID INT
);

CREATE TABLE carpark (
  pid INT AUTO_INCREMENT PRIMARY KEY,
  ParkNum INT,
  MapID INT,
  xcoord DOUBLE,
  ycoord DOUBLE
);

CREATE TABLE parkingspace (
  SpaceID INT AUTO_INCREMENT PRIMARY KEY,
  ParkID INT,
  Type VARCHAR(255),
  Occupied VARCHAR(5)
);

CREATE TABLE vehicle (
  Registration VARCHAR(255),
  ParkID INT
);

CREATE TABLE roadsegment (
  SegmentID INT AUTO_INCREMENT PRIMARY KEY,
  MapID INT,
  SegmentNum INT,
  Closed VARCHAR(5)
);

CREATE TABLE segmentcoord (
  CoordID INT AUTO_INCREMENT PRIMARY KEY,
  xcoord DOUBLE,
  ycoord DOUBLE,
  MapID INT
);

CREATE TABLE segmentcoordmap (
  SegmentID INT,
  CoordID INT
);

CREATE TABLE onewaysign (
  SegmentID INT,
  MapID INT,
  xcoord DOUBLE,
  ycoord DOUBLE
);

CREATE TABLE speedlimitsign (
  SegmentID INT,
  Mph INT
);

CREATE TABLE entrance (
  MapID INT,
  Number INT,
  xcoord DOUBLE,
  ycoord DOUBLE
);
