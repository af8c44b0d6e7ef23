CREATE TABLE Child (
id INTEGER PRIMARY KEY AUTOINCREMENT,
guid TEXT,
birthdate TEXT,
firstname TEXT,
gender INTEGER,
lastname TEXT,
profiletime TEXT,
runningbreastfeedid INTEGER,
runningpumpingid INTEGER,
runningbottleid INTEGER,
runningsleepid INTEGER
);
CREATE TABLE Photo (
child_id INTEGER,
filePath TEXT,
child_guid TEXT
);
CREATE TABLE JournalEntry (
id INTEGER PRIMARY KEY AUTOINCREMENT,
ispaused INTEGER,
child_id INTEGER,
child_guid TEXT,
didfeedonbothsides INTEGER,
diaperdidleak INTEGER,
typenumber INTEGER,
color_id INTEGER,
didlaydownwhileawake INTEGER,
isdaytimesleeptype INTEGER,
duration REAL,
lastsavedtime TEXT,
secondsspentpaused REAL,
starttime TEXT,
timepaused TEXT,
formulastartamount REAL,
formulastopamount REAL,
headcircumference REAL,
zlength REAL,
weight REAL,
endamountpumped REAL,
startamountpumped REAL,
journaldate TEXT,
entrydescription TEXT,
note TEXT,
startside TEXT,
consistency TEXT
);